// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/** Camera changes for move/ease/animateCamera. */
public final class CameraUpdateFactory {
  private CameraUpdateFactory() { }

  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
    return map -> map.getCameraForLatLngBounds(bounds, new int[] {padding, padding, padding, padding});
  }

  public static CameraUpdate newLatLng(LatLng latLng) {
    return map -> new CameraPosition.Builder().target(latLng).build();
  }

  public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
    return map -> new CameraPosition.Builder().target(latLng).zoom(zoom).build();
  }

  public static CameraUpdate bearingTo(double bearing) {
    return map -> new CameraPosition.Builder().bearing(bearing).build();
  }
}
