// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.module.http;

import okhttp3.OkHttpClient;

/** Keeps the OkHttp client the map library is to use for its requests (it makes none). */
public final class HttpRequestUtil {
  private static OkHttpClient client;

  private HttpRequestUtil() { }

  public static void setOkHttpClient(OkHttpClient okHttpClient) {
    client = okHttpClient;
  }
}
