/*
 * Builds StartActivity with a fresh ViewModel factory in each test and returns its banner
 * container. Ad outcomes are steered with the static AppLovinSdk.failLoads switch, which is reset
 * after every test so a failing setup cannot leak into the next. The tests check the banner's size
 * once loaded, the interstitial's click schedule and the banner's hide-and-retry after a failed
 * load, with the retry delay doubling from 2 s up to a 64 s cap.
 */
package com.telvavia.dorian_popa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.telvavia.dorian_popa.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The banner, the interstitial's click schedule and the load retry, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  private StartActivity activity;

  @Before
  public void resetViewModelFactory() {
    // A fresh factory instance per test keeps view models tied to this test's Application.
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
  }

  @After
  public void resetAds() {
    // failLoads is static, so leaving it set would make loads fail in later tests too.
    AppLovinSdk.failLoads = false;
  }

  private FrameLayout start() {
    activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    // Runs work posted during setup before the container's state is checked.
    shadowOf(Looper.getMainLooper()).idle();
    return activity.findViewById(R.id.bannerContainer);
  }

  @Test
  public void bannerShowsWhenLoaded() {
    FrameLayout container = start();
    assertEquals(View.VISIBLE, container.getVisibility());
    // The banner view is expected as the container's first child.
    MaxAdView banner = (MaxAdView) container.getChildAt(0);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_height), banner.getLayoutParams().height);
  }

  @Test
  public void interstitialShowsEveryFifthClickAfterAToast() {
    start();
    // Reads the private interstitialAd field by name, so renaming that field in StartActivity
    // breaks this test.
    MaxInterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
    View stop = activity.findViewById(R.id.stopButton);
    // Three clicks stay short of the toast, which comes on the fourth.
    for (int i = 0; i < 3; i++) {
      stop.performClick();
    }
    assertNull(ShadowToast.getTextOfLatestToast());
    // The fourth click shows the warning toast while the interstitial is already loaded.
    stop.performClick();
    assertEquals("Ad coming soon", ShadowToast.getTextOfLatestToast());
    assertTrue(interstitial.isReady());
    // The fifth click shows the ad, leaving it not ready until the reload posted to the main
    // looper runs on the next idle.
    stop.performClick();
    assertFalse(interstitial.isReady());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(interstitial.isReady());
  }

  @Test
  public void failedBannerHidesUntilTheRetryLoadsAndInterstitialFailureKeepsIt() {
    AppLovinSdk.failLoads = true;
    FrameLayout container = start();
    assertEquals(View.GONE, container.getVisibility());
    AppLovinSdk.failLoads = false;
    // 1900 ms is short of the first 2 s retry delay, so the banner stays hidden; the next 100 ms
    // reaches it, and the retry, now succeeding, shows the banner.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
    assertEquals(View.GONE, container.getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(View.VISIBLE, container.getVisibility());
    // A failure reported for the interstitial key must not touch the banner container.
    activity.onAdLoadFailed(activity.getString(R.string.lovin_mediation_interstitial_key), null);
    assertEquals(View.VISIBLE, container.getVisibility());
  }

  @Test
  public void retryDelayDoublesUpTo64Seconds() {
    start();
    // Seven failures in a row: the delay doubles from 2 s on each one and stays at 64 s once
    // reached.
    long[] seconds = {2, 4, 8, 16, 32, 64, 64};
    for (long expected : seconds) {
      activity.onAdLoadFailed("banner-key", null);
      // Delay is the last scheduled task's time minus the current uptime; the first failure, for
      // example, gives 2000 ms.
      long delay = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
      assertEquals(expected * 1000, delay);
    }
  }
}
