package u2;

import r4.k_2;
import w3.x0_2;

/**
 * Stand-in for the shrunk player interface names the code uses: the listener e_2 and the
 * position info f_2 of its discontinuity callback.
 */
public interface l1_2 {

  /** Player listener: t discontinuity (reason 0 auto, 1 seek), q state (3 ready, 4 ended),
   *  A is-playing, l loading, b repeat mode, i error, x tracks changed. */
  interface e_2 {
    void t(f_2 oldPosition, f_2 newPosition, int reason);

    void q(int playbackState);

    void A(boolean isPlaying);

    void l(boolean isLoading);

    void b(int repeatMode);

    void i(i1_2 error);

    void x(x0_2 trackGroups, k_2 trackSelections);
  }

  final class f_2 {
  }
}
