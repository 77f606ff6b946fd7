// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** A change of the camera, worked out against the map it is applied to. */
public interface CameraUpdate {
  CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
