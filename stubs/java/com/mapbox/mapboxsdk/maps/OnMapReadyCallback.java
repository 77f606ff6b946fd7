// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

/** Receives the map once its view is ready. */
public interface OnMapReadyCallback {
  void onMapReady(@NonNull MapboxMap mapboxMap);
}
