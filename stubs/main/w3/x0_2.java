package w3;

/**
 * Stand-in for the shrunk track group array name in the player listener's tracks callback.
 */
public final class x0_2 {
}
