package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Plain stand-in for the ad SDK (not served here; no network): initialisation and ad loads are
 * answered later on the main looper, never inside the call. Loads succeed unless a test's own call
 * sets failLoads.
 */
public final class AppLovinSdk {

  /** Set only by a test: every ad load then reports a failure. */
  public static boolean failLoads;

  private static AppLovinSdk instance;

  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }

  public static synchronized AppLovinSdk getInstance(Context context) {
    if (instance == null) {
      instance = new AppLovinSdk();
    }
    return instance;
  }

  /**
   * This always reports success a looper turn later, whereas the real SDK contacts its servers
   * first.
   */
  public static void initializeSdk(Context context, SdkInitializationListener listener) {
    later(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
  }

  /** Posts a callback to the main looper, as the SDK answers. */
  public static void later(Runnable callback) {
    new Handler(Looper.getMainLooper()).post(callback);
  }

  /** Answers an ad load later: a failure while failLoads is set, else loaded (after onLoaded). */
  public static void answerLoad(String adUnitId, MaxAd ad, MaxAdListener listener, Runnable onLoaded) {
    later(() -> {
      if (failLoads) {
        listener.onAdLoadFailed(adUnitId, new MaxError() { });
      } else {
        onLoaded.run();
        listener.onAdLoaded(ad);
      }
    });
  }

  public void setMediationProvider(String provider) {
    // The stand-in serves its own ads whatever the provider.
  }
}
