package a3;

import androidx.media3.extractor.DefaultExtractorsFactory;

/**
 * Stand-in for the shrunk extractors factory name the code uses: holds media3's
 * DefaultExtractorsFactory, where d(enabled) turns on constant-bitrate seeking.
 */
public class f_2 {

  public final DefaultExtractorsFactory factory = new DefaultExtractorsFactory();

  public f_2 d(boolean enabled) {
    factory.setConstantBitrateSeekingEnabled(enabled);
    return this;
  }
}
