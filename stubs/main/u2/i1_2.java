package u2;

/**
 * Stand-in for the shrunk player error name the code uses: field c is the error type
 * (0 = source, 1 = renderer, 2 = unexpected), as in media3's ExoPlaybackException.
 */
public final class i1_2 {

  public final int c;

  i1_2(int type) {
    this.c = type;
  }
}
