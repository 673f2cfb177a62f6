/*
 * Drives StartActivity's song screen under Robolectric and checks what it shows against
 * AudioViewModel's state: list taps, the transport buttons, the seek bar, the saved order, player
 * errors and a ringing call. Each test gets a fresh activity and its view model from start. Time
 * passes only through run, which moves the main looper and the real clock together so that
 * ExoPlayer's own thread and the looper-driven screen stay in step. Icons are checked by the
 * resource they were created from.
 */
package com.telvavia.dorian_popa.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.telvavia.dorian_popa.R;
import com.telvavia.dorian_popa.ui.StartActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.AudioItem;
import model.PlayerEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The song list, the controls, the saved order, player errors and calls, from StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

  /**
   * Kept so that a test can drive the lifecycle on to destroy.
   */
  private ActivityController<StartActivity> controller;
  private StartActivity activity;
  /**
   * The activity's own view model: tests call it directly and read the same LiveData the screen
   * observes.
   */
  private AudioViewModel viewModel;

  @Before
  public void start() throws InterruptedException {
    // The decoder list is cached in a static field that outlives a test; clearing it makes the
    // player query this test's codecs.
    MediaCodecUtil.clearDecoderInfoCache();
    // The view model factory is a process-wide singleton: let it take this test's application.
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    controller = Robolectric.buildActivity(StartActivity.class).setup();
    activity = controller.get();
    viewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
    run(100);
  }

  /** Lets the clock run: the player thread works in real time beside the main looper. */
  private static void run(long millis) throws InterruptedException {
    // Steps 10 ms at a time: the paused looper, and SystemClock with it, moves 10 ms, then the
    // test sleeps 10 ms so the player thread gets the same time. 1300 gives 130 steps, and any
    // other value rounds up to whole steps.
    for (long t = 0; t < millis; t += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
  }

  /** How many position updates reach an observer while the clock runs. */
  private int positionUpdates(long millis) throws InterruptedException {
    int[] updates = {0};
    // observeForever delivers the held value at once, which gives the starting count, and the
    // observer is never removed.
    viewModel.getCurrentPosition().observeForever(position -> updates[0]++);
    run(millis);
    return updates[0];
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private int icon(int id) {
    return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  private void tap(int row) {
    ((ListView) activity.findViewById(R.id.audioList)).performItemClick(null, row, row);
  }

  @Test
  public void tapPlaysSongAndTapOnPlayingSongStops() throws Exception {
    tap(0);
    // 1.3 s is past the first second of a song about two seconds long, but short of its end.
    run(1300);
    assertEquals(R.drawable.ic_medium_media_pause_player, icon(R.id.playPauseButton));
    assertEquals("00:02", text(R.id.durationText));
    assertEquals("00:01", text(R.id.positionText));
    SeekBar seekBar = activity.findViewById(R.id.seekBar);
    // The check is at least rather than equal, because the sleeps and looper steps drift by a few
    // milliseconds.
    assertTrue(seekBar.getProgress() >= 1000);
    assertEquals(2000, seekBar.getSecondaryProgress());
    // Crossed on purpose: the previous button shows that there is a next item.
    assertEquals(R.drawable.ic_medium_media_previous_player, icon(R.id.previousButton));
    assertEquals(R.drawable.ic_medium_media_next_player_desabled, icon(R.id.nextButton));

    // A tap on the row that is playing stops it rather than restarting it.
    tap(0);
    run(200);
    assertNull(viewModel.getCurrentItem().getValue());
    assertEquals("00:00", text(R.id.positionText));
    assertEquals(R.drawable.ic_medium_media_play_player, icon(R.id.playPauseButton));
  }

  @Test
  public void lastTrackEndsWhenItsLengthHasPlayed() throws Exception {
    tap(2);
    run(1500);
    assertEquals("Track 3", viewModel.getCurrentItem().getValue().getTitle());
    // Another second passes the song's end; with nothing after it and repeat off, playback ends.
    run(1000);
    assertNull(viewModel.getCurrentItem().getValue());
    assertEquals("00:00", text(R.id.durationText));
  }

  @Test
  public void controlsPauseMoveRepeatSeekAndStop() throws Exception {
    tap(0);
    run(500);
    // The first click pauses and the second resumes.
    activity.findViewById(R.id.playPauseButton).performClick();
    run(200);
    assertEquals(R.drawable.ic_medium_media_play_player, icon(R.id.playPauseButton));
    activity.findViewById(R.id.playPauseButton).performClick();
    run(200);
    assertEquals(R.drawable.ic_medium_media_pause_player, icon(R.id.playPauseButton));

    // Crossed on purpose: the previous button moves to the next song.
    activity.findViewById(R.id.previousButton).performClick();
    run(300);
    assertEquals("River Song", viewModel.getCurrentItem().getValue().getTitle());
    activity.findViewById(R.id.nextButton).performClick();
    run(300);
    assertEquals("Morning Bell", viewModel.getCurrentItem().getValue().getTitle());

    activity.findViewById(R.id.repeatButton).performClick();
    assertEquals(R.drawable.ic_medium_media_repeat_player_enabled, icon(R.id.repeatButton));
    // 2.5 s outlasts the song, which without repeat moves on to River Song, as the call test
    // shows; with repeat on, the same song plays again.
    run(2500);
    assertEquals("Morning Bell", viewModel.getCurrentItem().getValue().getTitle());
    activity.findViewById(R.id.repeatButton).performClick();
    assertEquals(R.drawable.ic_medium_media_repeat_player, icon(R.id.repeatButton));

    SeekBar seekBar = activity.findViewById(R.id.seekBar);
    // setProgress alone does not seek; the end-of-drag callback sends the 1500 ms to the player,
    // which shows as 00:01.
    seekBar.setProgress(1500);
    activity.onStopTrackingTouch(seekBar);
    run(100);
    assertEquals("00:01", text(R.id.positionText));

    activity.findViewById(R.id.stopButton).performClick();
    run(200);
    assertNull(viewModel.getCurrentItem().getValue());
    assertEquals("00:00", text(R.id.durationText));
  }

  @Test
  public void oneProgressLoopRunsUntilTheScreenCloses() throws Exception {
    tap(0);
    run(300);
    SeekBar seekBar = activity.findViewById(R.id.seekBar);
    // Three seeks in a row; if each started its own position loop, the count below would grow with
    // them.
    for (int i = 0; i < 3; i++) {
      seekBar.setProgress(500);
      activity.onStopTrackingTouch(seekBar);
      run(100);
    }
    // One second of a single loop holds four posts plus the observer's start, 5 in all, and the
    // limit of 6 leaves one step for drift.
    activity.findViewById(R.id.playPauseButton).performClick();
    // One loop posts every 250 ms; the first count is the observer's own start.
    assertTrue(positionUpdates(1000) <= 6);

    // Destroying the activity for good clears its view models, so the new observer then sees only
    // its own start.
    controller.pause().stop().destroy();
    assertEquals(1, positionUpdates(500));
    // The private player, read by reflection.
    ExoPlayer player = ReflectionHelpers.getField(viewModel, "player");
    assertTrue(player.isReleased());
  }

  @Test
  public void savedOrderReachesTheNextStart() throws Exception {
    // Reverses a new list and leaves the LiveData's own list untouched.
    List<AudioItem> reversed = new ArrayList<>(viewModel.getPlaylistData().getValue());
    Collections.reverse(reversed);
    viewModel.setPlaylist(reversed);
    viewModel.playItem(reversed.get(0));
    run(300);
    assertEquals("Track 3", viewModel.getCurrentItem().getValue().getTitle());

    // A second activity gets its own view model, which loads the playlist again with the saved
    // order first.
    StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
    ListView list = next.findViewById(R.id.audioList);
    assertEquals(Arrays.asList("Track 3", "River Song", "Morning Bell"),
        Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getItemAtPosition(2)));
  }

  @Test
  public void unreadableTrackShowsErrorUntilNextReady() throws Exception {
    AudioItem missing = new AudioItem();
    missing.setId(9);
    missing.setTitle("Missing");
    missing.setUri(Uri.parse("file:///android_asset/audio/missing.wav"));
    List<AudioItem> playlist = new ArrayList<>(viewModel.getPlaylistData().getValue());
    playlist.add(0, missing);
    viewModel.setPlaylist(playlist);
    viewModel.playItem(missing);
    // The source is retried before the error is reported.
    for (int i = 0; i < 100 && viewModel.getPlayerEvents().getValue() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      Thread.sleep(10);
    }
    assertEquals(1101, viewModel.getPlayerEvents().getValue().getCode());
    assertEquals(R.drawable.ic_medium_media_error_player_error, icon(R.id.playPauseButton));
    // The error takes away the play/pause click listener, so a tap on the button does nothing.
    assertNull(shadowOf((View) activity.findViewById(R.id.playPauseButton)).getOnClickListener());
    assertEquals("Error Player", ShadowToast.getTextOfLatestToast());

    viewModel.playItem(playlist.get(1));
    run(500);
    // The event is cleared once the next song plays, and the listener returns to the activity.
    assertNull(viewModel.getPlayerEvents().getValue());
    assertEquals(activity, shadowOf((View) activity.findViewById(R.id.playPauseButton)).getOnClickListener());
    assertEquals(R.drawable.ic_medium_media_pause_player, icon(R.id.playPauseButton));
  }

  @Test
  public void errorCodesDetachOrRestoreControls() {
    // The cast holds because the getter hands out the MutableLiveData itself; setValue on the main
    // thread reaches the activity's observer before the next line runs.
    MutableLiveData<PlayerEvent> events = (MutableLiveData<PlayerEvent>) viewModel.getPlayerEvents();
    View playPause = activity.findViewById(R.id.playPauseButton);
    // 1102 leaves the controls attached, 1103 detaches them and puts the error icon on the next
    // button, and 1100 restores them.
    events.setValue(new PlayerEvent(1102));
    assertEquals(activity, shadowOf(playPause).getOnClickListener());
    events.setValue(new PlayerEvent(1103));
    assertNull(shadowOf(playPause).getOnClickListener());
    assertEquals(R.drawable.ic_medium_media_error_player_error, icon(R.id.nextButton));
    events.setValue(new PlayerEvent(1100));
    assertEquals(activity, shadowOf(playPause).getOnClickListener());
  }

  @Test
  public void ringingCallStopsPlaybackAfterTheNextSongStarts() throws Exception {
    tap(0);
    // 2.5 s lets the first song end and the next one start.
    run(2500);
    assertEquals("River Song", viewModel.getCurrentItem().getValue().getTitle());
    TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    // setCallState tells the registered call-state listeners that the phone is ringing.
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
    run(200);
    assertNull(viewModel.getCurrentItem().getValue());
    // A stop caused by a call shows no error view.
    assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());
  }
}
