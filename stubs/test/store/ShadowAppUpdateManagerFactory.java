package store;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the store app behind the in-app update check (set for every test in
 * robolectric.properties; no store runs here): the factory hands out the update library's own
 * FakeAppUpdateManager, which answers "no update" unless a test's own call to setUpdateAvailable
 * says otherwise.
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {

  private static boolean updateAvailable;

  /** Called only by a test. */
  public static void setUpdateAvailable(boolean available) {
    updateAvailable = available;
  }

  @Implementation
  protected static AppUpdateManager create(Context context) {
    // Unlike the library's factory, this manager never asks the store.
    FakeAppUpdateManager manager = new FakeAppUpdateManager(context);
    if (updateAvailable) {
      manager.setUpdateAvailable(2);
    }
    return manager;
  }
}
