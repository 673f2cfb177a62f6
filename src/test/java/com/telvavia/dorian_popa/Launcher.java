/*
 * Resolves the launcher activity through the package manager instead of naming a class, so a
 * change to the manifest is followed without editing this code. The first activity is set up only
 * to capture the intent it starts. The second is set up from that intent, then the main looper is
 * drained. Next the visible view tree is walked depth first, printing texts, list rows, icons and
 * clickable ids. Finally the decor view is drawn into a bitmap.
 */
package com.telvavia.dorian_popa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (not part of the test run; see README): launches the
 * manifest's launcher activity, follows its intent, prints what the screen shows and saves
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Launcher {

  @Test
  public void launch() throws Exception {
    // setPackage limits resolution to this app, so a launcher activity of another installed
    // package cannot be chosen.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
    // asSubclass throws ClassCastException at once if the resolved class is not an Activity.
    Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    // Null if the first activity started nothing, in which case the next line fails with a
    // NullPointerException.
    Intent next = shadowOf(splash).getNextStartedActivity();
    Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    // Runs work posted to the main thread during setup, so the tree is complete before it is
    // printed.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
    print(activity.getWindow().getDecorView());

    View root = activity.getWindow().getDecorView();
    // Sized to the decor view, whose dimensions follow the w411dp-h731dp screen set in @Config.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Relative path resolved against the working directory; FileOutputStream throws if the target
    // directory does not exist.
    try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved target/start-screen.png");
  }

  private static void print(View view) {
    // Returning here skips an invisible or gone view together with all of its children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    // A ListView prints one line per adapter item, numbered from 1, and its child rows are not
    // walked, so no row is printed twice.
    if (view instanceof ListView) {
      ListView list = (ListView) view;
      for (int i = 0; i < list.getCount(); i++) {
        System.out.println("  row " + (i + 1) + ": " + list.getItemAtPosition(i));
      }
      return;
    }
    // Views with empty text fall through to the later branches; a Button with text is printed
    // here, since it is a TextView.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + (id.isEmpty() ? "text" : id) + ": " + ((TextView) view).getText());
    } else if (view instanceof ImageView && !id.isEmpty()) {
      // Reads back the resource id the drawable was created from, so its entry name can be
      // printed.
      int icon = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
      System.out.println("  " + id + ": " + view.getResources().getResourceEntryName(icon)
          + (view.hasOnClickListeners() ? ", enabled" : ", disabled"));
    } else if (view.hasOnClickListeners() && !id.isEmpty()) {
      System.out.println("  " + id + ": enabled");
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
