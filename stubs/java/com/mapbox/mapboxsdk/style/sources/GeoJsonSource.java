// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A source of GeoJSON features. With clustering on, points closer than the cluster radius (in
 * 512-pixel tile units) at a zoom level up to the cluster max zoom are drawn as one cluster feature.
 */
public class GeoJsonSource extends Source {
  private final GeoJsonOptions options;
  private List<Feature> features = Collections.emptyList();
  private final Map<Integer, List<Feature>> clusteredByZoom = new HashMap<>();
  private final Map<Integer, Object[]> clusters = new HashMap<>(); // cluster_id -> {zoom, leaves, children}

  public GeoJsonSource(String id, @Nullable FeatureCollection features) {
    this(id, features, new GeoJsonOptions());
  }

  public GeoJsonSource(String id, @Nullable FeatureCollection features, GeoJsonOptions options) {
    super(id);
    this.options = options;
    setGeoJson(features);
  }

  public synchronized void setGeoJson(@Nullable FeatureCollection featureCollection) {
    features = featureCollection == null || featureCollection.features() == null
      ? Collections.emptyList() : new ArrayList<>(featureCollection.features());
    clusteredByZoom.clear();
    clusters.clear();
  }

  public void setGeoJson(@Nullable Feature feature) {
    setGeoJson(feature == null ? null : FeatureCollection.fromFeature(feature));
  }

  public void setGeoJson(@Nullable Geometry geometry) {
    setGeoJson(geometry == null ? null : Feature.fromGeometry(geometry));
  }

  public void setGeoJson(String json) {
    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
    String type = object.get("type").getAsString();
    if ("FeatureCollection".equals(type)) {
      setGeoJson(FeatureCollection.fromJson(json));
    } else if ("Feature".equals(type)) {
      setGeoJson(Feature.fromJson(json));
    } else {
      setGeoJson(Feature.fromJson("{\"type\":\"Feature\",\"properties\":{},\"geometry\":" + json + "}"));
    }
  }

  /** The source's features that pass the filter (all of them without one). */
  public synchronized List<Feature> querySourceFeatures(@Nullable Expression filter) {
    // In the SDK this returns only features from tiles that are currently loaded, and a feature
    // may be repeated across tiles; this stub loads no tiles and returns every feature of the
    // source once, in input order.
    List<Feature> result = new ArrayList<>();
    for (Feature f : features) {
      if (filter == null || Boolean.TRUE.equals(filter.evaluate(f.properties(), null))) result.add(f);
    }
    return result;
  }

  /** The clusters and points one zoom level below the given cluster. */
  public synchronized FeatureCollection getClusterChildren(Feature cluster) {
    Object[] c = clusterOf(cluster);
    if (c[2] == null) {
      int zoom = (Integer) c[0] + 1;
      @SuppressWarnings("unchecked") List<Feature> leaves = (List<Feature>) c[1];
      c[2] = zoom > options.clusterMaxZoom ? leaves : cluster(leaves, zoom);
    }
    @SuppressWarnings("unchecked") List<Feature> children = (List<Feature>) c[2];
    return FeatureCollection.fromFeatures(children);
  }

  /** The original points of a cluster, limit of them from offset on. */
  public synchronized FeatureCollection getClusterLeaves(Feature cluster, long limit, long offset) {
    @SuppressWarnings("unchecked") List<Feature> leaves = (List<Feature>) clusterOf(cluster)[1];
    int from = (int) Math.min(offset, leaves.size());
    return FeatureCollection.fromFeatures(new ArrayList<>(leaves.subList(from, (int) Math.min(leaves.size(), from + limit))));
  }

  /** The features drawn at this zoom: clustered where clustering applies. */
  public synchronized List<Feature> getFeaturesAt(double zoom) {
    // The SDK's GeoJsonSource has no such method; here it exposes what would be drawn, clustering
    // in Java at floor(zoom), where the SDK computes clusters in its native renderer.
    int z = (int) Math.floor(zoom);
    if (!options.cluster || z > options.clusterMaxZoom) return new ArrayList<>(features);
    List<Feature> result = clusteredByZoom.get(z);
    if (result == null) {
      result = cluster(features, z);
      clusteredByZoom.put(z, result);
    }
    return new ArrayList<>(result);
  }

  private Object[] clusterOf(Feature cluster) {
    Object[] c = cluster.hasProperty("cluster_id") ? clusters.get(cluster.getNumberProperty("cluster_id").intValue()) : null;
    if (c == null) throw new IllegalArgumentException("Feature is not a cluster of source " + getId());
    return c;
  }

  private List<Feature> cluster(List<Feature> input, int zoom) {
    double worldSize = 512 * Math.pow(2, zoom);
    List<Feature> result = new ArrayList<>();
    boolean[] used = new boolean[input.size()];
    for (int i = 0; i < input.size(); i++) {
      if (used[i]) continue;
      Feature f = input.get(i);
      if (!(f.geometry() instanceof Point)) {
        result.add(f);
        continue;
      }
      double[] p = project((Point) f.geometry(), worldSize);
      List<Feature> group = new ArrayList<>();
      double sumX = 0, sumY = 0;
      for (int j = i; j < input.size(); j++) {
        Feature g = input.get(j);
        if (used[j] || !(g.geometry() instanceof Point)) continue;
        double[] q = project((Point) g.geometry(), worldSize);
        if (Math.hypot(q[0] - p[0], q[1] - p[1]) <= options.clusterRadius) {
          used[j] = true;
          group.add(g);
          sumX += q[0];
          sumY += q[1];
        }
      }
      result.add(group.size() == 1 ? f : makeCluster(group, zoom, sumX / group.size() / worldSize, sumY / group.size() / worldSize));
    }
    return result;
  }

  private Feature makeCluster(List<Feature> leaves, int zoom, double x, double y) {
    int id = clusters.size() + 1;
    clusters.put(id, new Object[] {zoom, leaves, null});
    JsonObject properties = new JsonObject();
    properties.addProperty("cluster", true);
    properties.addProperty("cluster_id", id);
    properties.addProperty("point_count", leaves.size());
    properties.addProperty("point_count_abbreviated",
      leaves.size() >= 1000 ? (leaves.size() / 1000) + "k" : String.valueOf(leaves.size()));
    for (Map.Entry<String, Expression[]> e : options.clusterProperties.entrySet()) {
      Object accumulated = null;
      for (Feature leaf : leaves) {
        Object mapped = e.getValue()[1].evaluate(leaf.properties(), null);
        if (accumulated == null) {
          accumulated = mapped;
        } else {
          JsonObject value = new JsonObject();
          add(value, e.getKey(), mapped);
          accumulated = e.getValue()[0].evaluate(value, accumulated);
        }
      }
      add(properties, e.getKey(), accumulated);
    }
    double lon = x * 360 - 180;
    double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    return Feature.fromGeometry(Point.fromLngLat(lon, lat), properties);
  }

  private static void add(JsonObject object, String name, Object value) {
    if (value instanceof Number) object.addProperty(name, (Number) value);
    else if (value instanceof Boolean) object.addProperty(name, (Boolean) value);
    else if (value != null) object.addProperty(name, value.toString());
  }

  private static double[] project(Point point, double worldSize) {
    double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, point.latitude()))));
    return new double[] {(point.longitude() + 180) / 360 * worldSize,
      (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize};
  }
}
