package dex;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Stand-in for the dex installer the code names: hands on to androidx.multidex.
 */
public final class DexInstaller {

  public static void install(Context context) {
    MultiDex.install(context);
  }
}
