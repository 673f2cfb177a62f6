package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Plain stand-in for the ad SDK's interstitial (not served here): ready once a load is answered;
 * showing it reports displayed, then hidden, later on the main looper.
 */
public class MaxInterstitialAd implements MaxAd {

  private final String adUnitId;

  private MaxAdListener listener;

  private boolean ready;

  /**
   * The activity is ignored here, whereas the real interstitial shows over it.
   */
  public MaxInterstitialAd(String adUnitId, Activity activity) {
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    AppLovinSdk.answerLoad(adUnitId, this, listener, () -> ready = true);
  }

  public boolean isReady() {
    return ready;
  }

  public void showAd() {
    if (!ready) {
      AppLovinSdk.later(() -> listener.onAdDisplayFailed(this, new MaxError() { }));
      return;
    }
    ready = false;
    AppLovinSdk.later(() -> {
      listener.onAdDisplayed(this);
      listener.onAdHidden(this);
    });
  }

  public void destroy() {
    // The stand-in holds no network or view resources to release.
  }
}
