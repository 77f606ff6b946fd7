// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/** A region given by a style, a box and a zoom range: all tiles of the box at each zoom level. */
public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {
  final String styleURL;
  final LatLngBounds bounds;
  final double minZoom;
  final double maxZoom;
  final float pixelRatio;

  public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
    this.styleURL = styleURL;
    this.bounds = bounds;
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
    this.pixelRatio = pixelRatio;
  }

  /** The number of tiles of the box from the lowest to the highest zoom level. */
  long tileCount() {
    long count = 0;
    double north = Math.min(85.0511, bounds.getLatNorth()), south = Math.max(-85.0511, bounds.getLatSouth());
    for (int z = (int) Math.floor(minZoom); z <= (int) Math.ceil(maxZoom); z++) {
      long tiles = 1L << z;
      long x0 = tile((bounds.getLonWest() + 180) / 360, tiles), x1 = tile((bounds.getLonEast() + 180) / 360, tiles);
      long y0 = tile(mercatorY(north), tiles), y1 = tile(mercatorY(south), tiles);
      count += (x1 - x0 + 1) * (y1 - y0 + 1);
    }
    return count;
  }

  private static long tile(double fraction, long tiles) {
    return Math.max(0, Math.min(tiles - 1, (long) Math.floor(fraction * tiles)));
  }

  private static double mercatorY(double latitude) {
    double sin = Math.sin(Math.toRadians(latitude));
    return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
  }
}
