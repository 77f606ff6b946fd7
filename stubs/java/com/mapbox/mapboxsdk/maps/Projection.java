// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

/**
 * Converts between positions and view pixels with Web Mercator: the world is 512 dp wide at zoom 0
 * and doubles with each zoom level; the camera target sits in the middle of the padded view, the
 * map turned by the bearing (tilt is not drawn).
 */
public class Projection {
  static final double MAX_LATITUDE = 85.051128779806604;
  private final MapboxMap map;

  Projection(MapboxMap map) {
    this.map = map;
  }

  public PointF toScreenLocation(LatLng latLng) {
    CameraPosition camera = map.getCameraPosition();
    double size = worldSize(camera.zoom);
    double dx = (mercatorX(latLng.getLongitude()) - mercatorX(camera.target.getLongitude())) * size;
    double dy = (mercatorY(latLng.getLatitude()) - mercatorY(camera.target.getLatitude())) * size;
    double b = Math.toRadians(camera.bearing);
    float[] c = center();
    return new PointF((float) (c[0] + dx * Math.cos(b) + dy * Math.sin(b)), (float) (c[1] - dx * Math.sin(b) + dy * Math.cos(b)));
  }

  LatLng fromScreenLocation(PointF point) {
    CameraPosition camera = map.getCameraPosition();
    double size = worldSize(camera.zoom);
    float[] c = center();
    double sx = point.x - c[0];
    double sy = point.y - c[1];
    double b = Math.toRadians(camera.bearing);
    double x = mercatorX(camera.target.getLongitude()) + (sx * Math.cos(b) - sy * Math.sin(b)) / size;
    double y = mercatorY(camera.target.getLatitude()) + (sx * Math.sin(b) + sy * Math.cos(b)) / size;
    return new LatLng(latitude(y), x * 360 - 180);
  }

  /** The whole view. */
  public VisibleRegion getVisibleRegion() {
    return getVisibleRegion(true);
  }

  /** The whole view, or only the part inside the map padding. */
  public VisibleRegion getVisibleRegion(boolean ignorePadding) {
    int[] p = ignorePadding ? new int[4] : map.getPadding();
    float left = p[0], top = p[1], right = map.getWidth() - p[2], bottom = map.getHeight() - p[3];
    LatLng farLeft = fromScreenLocation(new PointF(left, top));
    LatLng farRight = fromScreenLocation(new PointF(right, top));
    LatLng nearLeft = fromScreenLocation(new PointF(left, bottom));
    LatLng nearRight = fromScreenLocation(new PointF(right, bottom));
    LatLng[] corners = {farLeft, farRight, nearLeft, nearRight};
    double north = -90, south = 90, east = -Double.MAX_VALUE, west = Double.MAX_VALUE;
    for (LatLng corner : corners) {
      north = Math.max(north, corner.getLatitude());
      south = Math.min(south, corner.getLatitude());
      east = Math.max(east, corner.getLongitude());
      west = Math.min(west, corner.getLongitude());
    }
    return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, LatLngBounds.from(north, east, south, west));
  }

  /** The screen point of the camera target: the middle of the padded view. */
  float[] center() {
    int[] p = map.getPadding();
    return new float[] {p[0] + (map.getWidth() - p[0] - p[2]) / 2f, p[1] + (map.getHeight() - p[1] - p[3]) / 2f};
  }

  double worldSize(double zoom) {
    return 512 * map.getDensity() * Math.pow(2, zoom);
  }

  static double mercatorX(double longitude) {
    return (longitude + 180) / 360;
  }

  static double mercatorY(double latitude) {
    double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
    return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
  }

  static double latitude(double mercatorY) {
    return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
  }
}
