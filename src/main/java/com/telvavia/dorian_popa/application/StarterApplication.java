package com.telvavia.dorian_popa.application;

import android.content.Context;

import dex.DexApplication;
import dex.DexInstaller;

import net.NetRequest;
import net.NetRequestQueue;

import nettools.NetQueues;

/**
 * Application subclass holding a single process-wide instance and a lazily created request queue.
 */
public class StarterApplication extends DexApplication {
  public static final String TAG = StarterApplication.class
      .getSimpleName();

  private NetRequestQueue requestQueue;

  private static StarterApplication instance;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // DexInstaller.install runs right after the base context is attached, before onCreate.
    DexInstaller.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

  /**
   * Returns null until onCreate has run.
   */
  public static synchronized StarterApplication getInstance() {
    return instance;
  }

  public NetRequestQueue getRequestQueue() {
    // The queue is built on first use with the application context, so it is not tied to any
    // activity.
    if (requestQueue == null) {
      requestQueue = NetQueues.newRequestQueue(getApplicationContext());
    }

    return requestQueue;
  }

  public <T> void addToRequestQueue(NetRequest<T> req) {
    // Every request is tagged with TAG, so all of them share one tag.
    req.setTag(TAG);
    getRequestQueue().add(req);
  }
}
