// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.layers;

/** A raster layer; it shows tiles or an image, and has no features to query. */
public class RasterLayer extends Layer {
  private String sourceLayer;

  public RasterLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public String getSourceLayer() { return sourceLayer; }

  public void setSourceLayer(String sourceLayer) { this.sourceLayer = sourceLayer; }
}
