// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.LinkedHashMap;
import java.util.Map;

/** Clustering options of a GeoJSON source. */
public class GeoJsonOptions {
  boolean cluster;
  int clusterMaxZoom = 14;
  int clusterRadius = 50;
  /** Property name to {reduce operator, map expression}. */
  final Map<String, Expression[]> clusterProperties = new LinkedHashMap<>();

  public GeoJsonOptions() { }

  public GeoJsonOptions withCluster(boolean cluster) {
    this.cluster = cluster;
    return this;
  }

  public GeoJsonOptions withClusterMaxZoom(int clusterMaxZoom) {
    this.clusterMaxZoom = clusterMaxZoom;
    return this;
  }

  public GeoJsonOptions withClusterRadius(int clusterRadius) {
    this.clusterRadius = clusterRadius;
    return this;
  }

  public GeoJsonOptions withClusterProperty(String propertyName, Expression operatorExpr, Expression mapExpr) {
    clusterProperties.put(propertyName, new Expression[] {operatorExpr, mapExpr});
    return this;
  }
}
