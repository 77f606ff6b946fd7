// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.layers;

/** A symbol layer. */
public class SymbolLayer extends Layer {
  public SymbolLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public SymbolLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
