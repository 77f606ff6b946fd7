// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.location.modes;

/** How the camera follows the location fixes. */
public final class CameraMode {
  private CameraMode() { }

  /** The camera does not follow. */
  public static final int NONE = 8;
  /** The camera follows the position and turns with the direction of travel. */
  public static final int TRACKING_GPS = 34;
  /** The camera follows the position with north up. */
  public static final int TRACKING_GPS_NORTH = 36;
}
