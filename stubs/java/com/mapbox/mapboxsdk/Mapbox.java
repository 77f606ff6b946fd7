// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk;

import android.content.Context;

/** Holds the application context and access token the app starts the map library with. */
public final class Mapbox {
  private static Mapbox instance;

  private final Context context;
  private final String accessToken;

  private Mapbox(Context context, String accessToken) {
    this.context = context;
    this.accessToken = accessToken;
  }

  public static synchronized Mapbox getInstance(Context context, String accessToken) {
    instance = new Mapbox(context.getApplicationContext(), accessToken);
    return instance;
  }
}
