/*
 * Application class that installs MultiDex, publishes itself through a static accessor once
 * created, and holds one lazily built Volley request queue shared by every request added through
 * it.
 */
package com.telvavia.dorian_popa.application;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class StarterApplication extends MultiDexApplication {
  public static final String TAG = StarterApplication.class
      .getSimpleName();

  private RequestQueue requestQueue;

  private static StarterApplication instance;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install runs right after the base context is attached, before onCreate.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // getInstance returns null until this has run.
    instance = this;
  }

  public static synchronized StarterApplication getInstance() {
    return instance;
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      // Built on first use with the application context, so the queue is not tied to any single
      // activity.
      requestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    return requestQueue;
  }

  public <T> void addToRequestQueue(Request<T> req) {
    // Every request carries TAG, so all of them can be cancelled together through the queue's
    // cancelAll with that tag.
    req.setTag(TAG);
    getRequestQueue().add(req);
  }
}
