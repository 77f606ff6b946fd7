// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.geometry;

/** Four corners of an image placed on the map. */
public class LatLngQuad {
  private final LatLng topLeft;
  private final LatLng topRight;
  private final LatLng bottomRight;
  private final LatLng bottomLeft;

  public LatLngQuad(LatLng topLeft, LatLng topRight, LatLng bottomRight, LatLng bottomLeft) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;
    this.bottomLeft = bottomLeft;
  }
}
