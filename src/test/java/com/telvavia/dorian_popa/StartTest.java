/*
 * Follows the real launch path: SplashActivity is set up only to capture the intent it starts.
 * StartActivity is then built from that intent and the main looper drained, so the song list has
 * been filled. It checks that every player control is visible and that the list holds three titles
 * in order.
 */
package com.telvavia.dorian_popa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.telvavia.dorian_popa.application.StarterApplication;
import com.telvavia.dorian_popa.ui.SplashActivity;
import com.telvavia.dorian_popa.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app starts from the manifest's launcher into StartActivity with its controls and songs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherLeadsToStartActivityWithControlsAndSongList() {
    // Clears the static factory instance so that view models are created with this test's
    // Application rather than one kept from an earlier test.
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    assertNotNull(StarterApplication.getInstance());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
    // Lets the song fragment's LiveData observer run and set its adapter before the list is read.
    shadowOf(Looper.getMainLooper()).idle();

    int[] controls = {R.id.previousButton, R.id.playPauseButton, R.id.nextButton, R.id.stopButton, R.id.repeatButton, R.id.seekBar};
    for (int id : controls) {
      assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
    }
    ListView list = start.findViewById(R.id.audioList);
    // The items are Strings because AudiosFragment feeds the list an ArrayAdapter of titles.
    assertEquals(3, list.getCount());
    assertEquals("Morning Bell", list.getItemAtPosition(0));
    assertEquals("River Song", list.getItemAtPosition(1));
    assertEquals("Track 3", list.getItemAtPosition(2));
  }
}
