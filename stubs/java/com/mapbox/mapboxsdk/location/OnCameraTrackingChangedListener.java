// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.location;

/** Told when the camera tracking mode changes or is ended by the user. */
public interface OnCameraTrackingChangedListener {
  void onCameraTrackingDismissed();

  void onCameraTrackingChanged(int currentMode);
}
