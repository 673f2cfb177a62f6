/*
 * Opens each sheet (about, privacy, share and rate) from StartActivity's options menu through the
 * navigation graph. Each test checks what the sheet shows, which page it starts or what it copies,
 * and that closing it brings the controller back to the song list. Each test calls start itself,
 * after setting the update answer if it needs one. The before and after hooks reset the view model
 * factory and that answer, so no test inherits another's.
 */
package com.telvavia.dorian_popa.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.telvavia.dorian_popa.R;
import com.telvavia.dorian_popa.ui.StartActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import store.ShadowAppUpdateManagerFactory;

/** Each sheet, opened from StartActivity's menu through the navigation graph, and the store's update check. */
@RunWith(RobolectricTestRunner.class)
public class SheetsTest {

  /**
   * The store listing's web address, expected from share, from rate and from the about sheet's
   * fallback.
   */
  private static final String STORE = "https://play.google.com/store/apps/details?id=com.telvavia.dorian_popa";

  private StartActivity activity;
  private NavHostFragment host;

  @Before
  public void resetViewModelFactory() {
    // The factory singleton would keep an earlier test's application; clearing it makes the next
    // lookup use this test's application.
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
  }

  @After
  public void resetStore() {
    // The update flag is static and outlives the test.
    ShadowAppUpdateManagerFactory.setUpdateAvailable(false);
  }

  private void start() {
    activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    // Idling runs the navigation to the song list and any posted answers before a test looks.
    shadowOf(Looper.getMainLooper()).idle();
    host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
  }

  private <T> T open(int menuItemId) {
    // Each menu item id is also the id of the destination it opens, which the next check relies
    // on.
    shadowOf(activity).clickMenuItem(menuItemId);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(menuItemId, host.getNavController().getCurrentDestination().getId());
    List<Fragment> fragments = host.getChildFragmentManager().getFragments();
    @SuppressWarnings("unchecked")
    T sheet = (T) fragments.get(fragments.size() - 1);
    return sheet;
  }

  private void click(Fragment sheet, int viewId) {
    sheet.requireView().findViewById(viewId).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void assertBackOnSongList() {
    assertEquals(R.id.audios, host.getNavController().getCurrentDestination().getId());
  }

  private String nextStartedUrl() {
    // Each call takes the oldest started intent not yet read, so it returns null once all of them
    // are read.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    return intent.getDataString();
  }

  @Test
  public void aboutShowsVersionAndCloses() {
    start();
    AboutDialogFragment about = open(R.id.about);
    TextView version = about.requireView().findViewById(R.id.versionText);
    assertEquals("Version 1.0.5", version.getText().toString());
    // With no update, the version text is plain and does nothing when tapped.
    assertFalse(version.hasOnClickListeners());
    // A back press dismisses the dialog, and the controller pops back.
    about.requireDialog().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertBackOnSongList();
  }

  @Test
  public void updateFromStoreMarksVersionAndOpensListing() {
    // Set before start, so any manager made from here on reports an update.
    ShadowAppUpdateManagerFactory.setUpdateAvailable(true);
    start();
    AboutDialogFragment about = open(R.id.about);
    TextView version = about.requireView().findViewById(R.id.versionText);
    Spanned text = (Spanned) version.getText();
    assertEquals("Version 1.0.5\n(update available)", text.toString());
    ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
    assertEquals(Color.RED, red.getForegroundColor());
    // "Version 1.0.5\n" is 14 characters, so the red span begins at "(update available)".
    assertEquals(14, text.getSpanStart(red));
    assertNotNull(version.getAnimation());

    click(about, R.id.versionText);
    // The store app's market link is tried first, and the activity finishes after starting it.
    assertEquals("market://details?id=com.telvavia.dorian_popa", nextStartedUrl());
    assertTrue(activity.isFinishing());

    // With no store app the web listing opens instead.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), new ResolveInfo());
    click(about, R.id.versionText);
    assertEquals(STORE, nextStartedUrl());
  }

  @Test
  public void privacyOpensPolicyAndCloses() {
    start();
    // The policy button opens the policy page and closes the sheet.
    click(open(R.id.privacy), R.id.openPolicyButton);
    assertEquals("https://example.com/privacy", nextStartedUrl());
    assertBackOnSongList();

    click(open(R.id.privacy), R.id.closeButton);
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertBackOnSongList();
  }

  @Test
  public void shareCopiesStoreLinkAndCloses() {
    start();
    click(open(R.id.share), R.id.copyLinkButton);
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // Copying puts the web listing on the clipboard, shows a toast and closes the sheet.
    assertEquals(STORE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    assertBackOnSongList();

    click(open(R.id.share), R.id.closeButton);
    assertBackOnSongList();
  }

  @Test
  public void rateFillsStarsThenOpensStorePage() {
    start();
    VoteDialogFragment vote = open(R.id.vote);
    assertEquals("Rate this app on Google Play", ((TextView) vote.requireView().findViewById(R.id.messageText)).getText());
    // Tapping the third star fills stars one to three and leaves four and five as borders.
    click(vote, R.id.star3);
    int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
    for (int i = 0; i < stars.length; i++) {
      ImageView star = vote.requireView().findViewById(stars[i]);
      assertEquals(i < 3 ? R.drawable.ic_large_twotone_star_primary_accent : R.drawable.ic_large_twotone_star_border_primary_accent,
          shadowOf(star.getDrawable()).getCreatedFromResId());
    }
    assertEquals("Quite OK", ((TextView) vote.requireView().findViewById(R.id.ratingText)).getText());
    // Choosing a star leaves the sheet open.
    assertEquals(R.id.vote, host.getNavController().getCurrentDestination().getId());

    click(vote, R.id.rateButton);
    // The rate button opens the web listing, not the market link.
    assertEquals(STORE, nextStartedUrl());
    assertBackOnSongList();
  }
}
