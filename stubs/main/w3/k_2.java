package w3;

import android.content.Context;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import a3.f_2;

/**
 * Stand-in for the shrunk media source factory name the code uses: holds media3's
 * DefaultMediaSourceFactory over the given extractors.
 */
public class k_2 {

  public final DefaultMediaSourceFactory factory;

  public k_2(Context context, f_2 extractorsFactory) {
    factory = new DefaultMediaSourceFactory(context, extractorsFactory.factory);
  }
}
