package r4;

/**
 * Stand-in for the shrunk track selection array name in the player listener's tracks callback.
 */
public final class k_2 {
}
