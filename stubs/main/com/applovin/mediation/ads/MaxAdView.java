package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Plain stand-in for the ad SDK's banner view (not served here): an empty view whose loads are
 * answered later on the main looper.
 */
public class MaxAdView extends FrameLayout implements MaxAd {

  private final String adUnitId;

  private MaxAdViewAdListener listener;

  public MaxAdView(String adUnitId, Context context) {
    super(context);
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdViewAdListener listener) {
    this.listener = listener;
  }

  /**
   * Loads need no network here, whereas the real banner fetches its ad.
   */
  public void loadAd() {
    AppLovinSdk.answerLoad(adUnitId, this, listener, () -> { });
  }

  public void startAutoRefresh() {
    // The stand-in shows one fixed banner, so there is nothing to refresh.
  }

  public void stopAutoRefresh() {
  }

  public void destroy() {
    // The stand-in holds no network or view resources to release.
  }
}
