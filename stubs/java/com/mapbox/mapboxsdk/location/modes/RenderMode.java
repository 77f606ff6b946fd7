// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.location.modes;

/** How the location puck is shown. */
public final class RenderMode {
  private RenderMode() { }

  public static final int NORMAL = 18;
  public static final int GPS = 8;
}
