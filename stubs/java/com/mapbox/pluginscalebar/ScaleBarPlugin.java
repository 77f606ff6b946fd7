// Stand-in for the scale-bar plugin of the Mapbox Maps SDK for Android v9 (com.mapbox.pluginscalebar), whose native renderer is not available off a device.
package com.mapbox.pluginscalebar;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/** Would draw a scale bar on the map; the stand-in keeps the options and shows nothing. */
public class ScaleBarPlugin {
  private final MapView mapView;
  private final MapboxMap mapboxMap;
  private ScaleBarOptions options;

  public ScaleBarPlugin(MapView mapView, MapboxMap mapboxMap) {
    this.mapView = mapView;
    this.mapboxMap = mapboxMap;
  }

  public void create(ScaleBarOptions options) {
    this.options = options;
  }
}
