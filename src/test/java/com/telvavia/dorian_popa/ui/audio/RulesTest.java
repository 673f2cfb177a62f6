/*
 * Checks how AudioViewModel builds its playlist from array resources, how a saved order from
 * PlaylistStore reorders it, and how TimeFormatter writes times. load gives the view model an
 * Application whose context answers with Resources backed by the test's own arrays, so each test
 * sets exactly what is read.
 */
package com.telvavia.dorian_popa.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.SparseArray;

import com.telvavia.dorian_popa.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import model.AudioItem;
import model.LyricLine;
import preferences.PlaylistStore;
import util.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the playlist and the time texts rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

  private final SparseArray<Object> arrays = new SparseArray<>();

  /** Loads the playlist from the given arrays in place of the shipped ones. */
  private List<AudioItem> load(int[] ids, String[] files, String[] titles, String[] lyrics, String[] translations) {
    // The image and info arrays are filled with empty strings at the length of ids, since arrays
    // of unequal length give an empty playlist.
    String[] empty = new String[ids.length];
    java.util.Arrays.fill(empty, "");
    arrays.put(R.array.list_audio_id, ids);
    arrays.put(R.array.list_audio_file, files);
    arrays.put(R.array.list_audio_title, titles);
    arrays.put(R.array.list_audio_image, empty);
    arrays.put(R.array.list_audio_lyrics, lyrics);
    arrays.put(R.array.list_audio_lyrics_translate, translations);
    arrays.put(R.array.list_audio_info, empty);
    Context base = RuntimeEnvironment.getApplication();
    Resources real = base.getResources();
    // Built on the real assets, metrics and configuration, so only the two array lookups are
    // replaced.
    Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
      @Override
      public int[] getIntArray(int id) {
        return (int[]) arrays.get(id);
      }

      @Override
      public String[] getStringArray(int id) {
        return (String[]) arrays.get(id);
      }
    };
    Context context = new ContextWrapper(base) {
      @Override
      public Resources getResources() {
        return resources;
      }
    };
    Application application = new Application() {
      @Override
      public Context getApplicationContext() {
        return context;
      }
    };
    // The playlist is read straight after construction, so it is loaded inside the constructor.
    return new AudioViewModel(application).getPlaylistData().getValue();
  }

  @Test
  public void playlistReadsFilesTitlesAndLyrics() {
    List<AudioItem> items = load(new int[] {1, 2, 3},
        new String[] {"a.wav", "", "https://example.com/b.mp3"},
        new String[] {"", "Skipped", "Stream"},
        new String[] {"first line#100-200\r\n\nsecond#x\nthird#1-2#3", "", ""},
        new String[] {" bonjour \n\nmonde", "", ""});

    // The second file name is empty, so that item is dropped and the stream item sits at position
    // 1.
    assertEquals(2, items.size());
    AudioItem first = items.get(0);
    assertEquals("Track 1", first.getTitle());
    // A bare file name gets the audio assets prefix, while a full URL is kept as it is.
    assertEquals("file:///android_asset/audio/a.wav", first.getUri().toString());
    assertEquals("https://example.com/b.mp3", items.get(1).getUri().toString());
    assertEquals(1, items.get(1).getPosition());

    List<LyricLine> lyrics = first.getLyrics();
    // The \r\n and \n breaks give four lines; the first is numbered, capitalised and timed 100 to
    // 200.
    assertEquals(4, lyrics.size());
    assertEquals("1. First line", lyrics.get(0).getText());
    assertEquals(100, lyrics.get(0).getStartTime());
    assertEquals(200, lyrics.get(0).getEndTime());
    // A blank line stays, with no text and number 0, and it is not counted.
    assertEquals("", lyrics.get(1).getText());
    assertEquals(0, lyrics.get(1).getNumber());
    assertEquals("2. Second", lyrics.get(2).getText());
    // A time that is not made of numbers is dropped along with its #, which leaves an end time of
    // 0.
    assertEquals(0, lyrics.get(2).getEndTime());
    // With more than one #, the whole line is kept as text.
    assertEquals("3. Third#1-2#3", lyrics.get(3).getText());
    assertEquals(3, lyrics.get(3).getNumber());

    List<LyricLine> translations = first.getLyricTranslations();
    // Translations are trimmed and capitalised, but their text is not numbered; the blank keeps
    // index 1, so "monde" sits at 2 with number 2.
    assertEquals("Bonjour", translations.get(0).getText());
    assertEquals("Monde", translations.get(2).getText());
    assertEquals(2, translations.get(2).getNumber());
  }

  @Test
  public void arraysOfUnequalLengthGiveEmptyPlaylist() {
    assertTrue(load(new int[] {1, 2}, new String[] {"a.wav", "b.wav"}, new String[] {"A"},
        new String[] {"", ""}, new String[] {"", ""}).isEmpty());
  }

  @Test
  public void savedOrderComesFirstAndOthersKeepTheirIdAsPosition() {
    // Saved before load reads it: ids 3 and 1 come first in that order, and id 4, which is not in
    // the saved order, follows at position 2.
    new PlaylistStore(RuntimeEnvironment.getApplication()).setPlaylistOrder("3,1");
    List<AudioItem> items = load(new int[] {1, 3, 4}, new String[] {"a.wav", "c.wav", "d.wav"},
        new String[] {"A", "C", "D"}, new String[] {"", "", ""}, new String[] {"", "", ""});
    assertEquals("C", items.get(0).getTitle());
    assertEquals("A", items.get(1).getTitle());
    assertEquals("D", items.get(2).getTitle());
    assertEquals(2, items.get(2).getPosition());
  }

  @Test
  public void timesShowHoursOnlyWhenNeededOrAsked() {
    NumberFormat twoDigits = NumberFormat.getInstance(Locale.ENGLISH);
    twoDigits.setMinimumIntegerDigits(2);
    // 125999 ms is 2 min 5.999 s, cut rather than rounded, so it shows 02:05; with true the zero
    // hour is left out.
    assertEquals("02:05", TimeFormatter.format(125_999L, twoDigits, true));
    // 3723000 ms is 1 h 2 min 3 s, so the hour shows; passing false shows the hour even at zero.
    assertEquals("01:02:03", TimeFormatter.format(3_723_000L, twoDigits, true));
    assertEquals("00:00:05", TimeFormatter.format(5_000L, twoDigits, false));
  }
}
