package update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Plain stand-in for the store's in-app update service (not served here; no network): the store
 * answers "no update" (1) unless a test's own call to setAvailability says otherwise. The answer
 * comes later on the main looper, as the store's task does.
 */
public final class UpdateManagerFactory {

  private static int availability = 1;

  /** Called only by a test. */
  public static void setAvailability(int value) {
    availability = value;
  }

  public static UpdateManager create(Context context) {
    return new UpdateManager();
  }

  public static final class UpdateManager {
    public UpdateTask getUpdateInfo() {
      return new UpdateTask(new UpdateInfo(availability));
    }
  }

  public static final class UpdateTask {

    private final UpdateInfo info;

    UpdateTask(UpdateInfo info) {
      this.info = info;
    }

    public UpdateTask addOnSuccessListener(Consumer<UpdateInfo> listener) {
      new Handler(Looper.getMainLooper()).post(() -> listener.accept(info));
      return this;
    }
  }
}
