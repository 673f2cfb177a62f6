package model;

/**
 * A player event published by AudioViewModel: 1101 for a source error, 1103 for any other error.
 */
public class PlayerEvent {

  /**
   * Fixed at construction; an event never changes its code.
   */
  private final int code;

  public PlayerEvent(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
