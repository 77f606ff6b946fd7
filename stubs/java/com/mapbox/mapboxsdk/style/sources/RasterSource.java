// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.sources;

/** A raster tile source; nothing is fetched. */
public class RasterSource extends Source {
  private final TileSet tileSet;
  private final int tileSize;

  public RasterSource(String id, TileSet tileSet, int tileSize) {
    super(id);
    this.tileSet = tileSet;
    this.tileSize = tileSize;
  }
}
