package update;

/**
 * Stand-in for the store's update info: availability 1 is "no update", 2 "update available".
 */
public final class UpdateInfo {

  private final int availability;

  UpdateInfo(int availability) {
    this.availability = availability;
  }

  public int getAvailability() {
    return availability;
  }
}
