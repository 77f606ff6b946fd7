// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The map behind a MapView: camera, padding, zoom limits, style, listeners, and feature queries that
 * hit-test the GeoJSON features of the style's layers in view pixels. Camera changes take effect at
 * once; idle listeners and animation callbacks follow on the main looper.
 */
public final class MapboxMap {
  private static final Pattern TOKEN = Pattern.compile("\\{([^}]+)\\}");

  private final MapView mapView;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final UiSettings uiSettings = new UiSettings();
  private final Projection projection = new Projection(this);
  private final LocationComponent locationComponent = new LocationComponent(this);
  private final List<OnMapClickListener> clickListeners = new ArrayList<>();
  private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
  private final List<Style.OnStyleLoaded> styleGetters = new ArrayList<>();
  private final int[] padding = new int[4];
  private LatLng target = new LatLng();
  private double zoom;
  private double tilt;
  private double bearing;
  private double minZoom = 0;
  private double maxZoom = 25.5;
  @Nullable private LatLngBounds targetBounds;
  @Nullable private Style style;
  private boolean styleLoaded;
  private boolean idlePosted;

  MapboxMap(MapView mapView) {
    this.mapView = mapView;
  }

  /** Called back on a tap on the map; returning true stops the other listeners. */
  public interface OnMapClickListener {
    boolean onMapClick(@NonNull LatLng point);
  }

  /** Called back once the camera has stopped moving. */
  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  /** Called back when a camera animation ends. */
  public interface CancelableCallback {
    void onCancel();

    void onFinish();
  }

  public LocationComponent getLocationComponent() { return locationComponent; }

  public UiSettings getUiSettings() { return uiSettings; }

  public Projection getProjection() { return projection; }

  public float getWidth() { return mapView.getWidth(); }

  public float getHeight() { return mapView.getHeight(); }

  float getDensity() { return mapView.getResources().getDisplayMetrics().density; }

  // camera

  public CameraPosition getCameraPosition() {
    return new CameraPosition(target, zoom, tilt, bearing, new double[] {padding[0], padding[1], padding[2], padding[3]});
  }

  public void setCameraPosition(CameraPosition cameraPosition) { moveCamera(map -> cameraPosition); }

  public void moveCamera(CameraUpdate update) { changeCamera(update, null); }

  public void easeCamera(CameraUpdate update) { changeCamera(update, null); }

  public void animateCamera(CameraUpdate update) { changeCamera(update, null); }

  /**
   * The duration is ignored in this stub, which applies the update at once; the SDK animates the
   * camera over the given milliseconds.
   */
  public void animateCamera(CameraUpdate update, int durationMs) { changeCamera(update, null); }

  public void animateCamera(CameraUpdate update, @Nullable CancelableCallback callback) { changeCamera(update, callback); }

  private void changeCamera(CameraUpdate update, @Nullable CancelableCallback callback) {
    CameraPosition p = update.getCameraPosition(this);
    if (p != null) {
      if (p.padding != null) {
        for (int i = 0; i < 4; i++) padding[i] = (int) Math.round(p.padding[i]);
      }
      if (p.target != null) target = new LatLng(p.target.getLatitude(), p.target.getLongitude());
      if (p.zoom >= 0) zoom = p.zoom;
      if (p.tilt >= 0) tilt = Math.min(60, p.tilt);
      if (p.bearing >= 0) bearing = p.bearing % 360;
      constrain();
    }
    // onFinish is posted for every update, even one a later update overtakes, and onCancel is
    // never called in this stub; the SDK calls onCancel when another camera change interrupts the
    // animation.
    if (callback != null) handler.post(callback::onFinish);
    if (!idlePosted) {
      idlePosted = true;
      handler.post(() -> {
        idlePosted = false;
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) listener.onCameraIdle();
      });
    }
  }

  private void constrain() {
    zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
    if (targetBounds != null) {
      target = new LatLng(Math.max(targetBounds.getLatSouth(), Math.min(targetBounds.getLatNorth(), target.getLatitude())),
        Math.max(targetBounds.getLonWest(), Math.min(targetBounds.getLonEast(), target.getLongitude())));
    }
  }

  /** The camera that shows the bounds inside the padded view, or null before the view is laid out. */
  @Nullable
  public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds) {
    return getCameraForLatLngBounds(bounds, new int[4]);
  }

  /** As above, keeping the given extra padding (left, top, right, bottom) free as well. */
  @Nullable
  public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] extraPadding) {
    double width = getWidth() - padding[0] - padding[2] - extraPadding[0] - extraPadding[2];
    double height = getHeight() - padding[1] - padding[3] - extraPadding[1] - extraPadding[3];
    if (width <= 0 || height <= 0) return null;
    double west = Projection.mercatorX(bounds.getLonWest()), east = Projection.mercatorX(bounds.getLonEast());
    double north = Projection.mercatorY(bounds.getLatNorth()), south = Projection.mercatorY(bounds.getLatSouth());
    double unit = projection.worldSize(0);
    double fit = Math.min(width / Math.max(1e-12, (east - west) * unit), height / Math.max(1e-12, (south - north) * unit));
    double fitZoom = Math.max(minZoom, Math.min(maxZoom, Math.log(fit) / Math.log(2)));
    LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360 - 180);
    return new CameraPosition(center, fitZoom, 0, 0, null);
  }

  public void setMinZoomPreference(double minZoom) {
    this.minZoom = minZoom;
    constrain();
  }

  public double getMinZoomPreference() { return minZoom; }

  public void setMaxZoomPreference(double maxZoom) {
    this.maxZoom = maxZoom;
    constrain();
  }

  public void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds bounds) {
    targetBounds = bounds;
    constrain();
  }

  /** left, top, right, bottom */
  public int[] getPadding() { return padding.clone(); }

  public void setPadding(int left, int top, int right, int bottom) {
    padding[0] = left;
    padding[1] = top;
    padding[2] = right;
    padding[3] = bottom;
  }

  // style

  /** Replaces the style; it is loaded on the main looper, then the callback and waiting getters run. */
  public void setStyle(Style.Builder builder, @Nullable Style.OnStyleLoaded callback) {
    Style newStyle = new Style(builder);
    style = newStyle;
    styleLoaded = false;
    handler.post(() -> {
      if (style != newStyle) return;
      styleLoaded = true;
      locationComponent.onStyleLoaded(newStyle);
      if (callback != null) callback.onStyleLoaded(newStyle);
      List<Style.OnStyleLoaded> waiting = new ArrayList<>(styleGetters);
      styleGetters.clear();
      for (Style.OnStyleLoaded getter : waiting) getter.onStyleLoaded(newStyle);
    });
  }

  /** Runs the callback now with a loaded style, or once the style has loaded. */
  public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
    if (styleLoaded && style != null) onStyleLoaded.onStyleLoaded(style);
    else styleGetters.add(onStyleLoaded);
  }

  @Nullable
  public Style getStyle() { return styleLoaded ? style : null; }

  // listeners

  public void addOnMapClickListener(OnMapClickListener listener) {
    if (!clickListeners.contains(listener)) clickListeners.add(listener);
  }

  public void removeOnMapClickListener(OnMapClickListener listener) { clickListeners.remove(listener); }

  public void addOnCameraIdleListener(OnCameraIdleListener listener) {
    if (!idleListeners.contains(listener)) idleListeners.add(listener);
  }

  void onTap(PointF point) {
    LatLng latLng = projection.fromScreenLocation(point);
    for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
      if (listener.onMapClick(latLng)) return;
    }
  }

  void onStart() { locationComponent.onStart(); }

  void onStop() { locationComponent.onStop(); }

  void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    locationComponent.onStop();
    clickListeners.clear();
    idleListeners.clear();
    styleGetters.clear();
  }

  // feature queries

  /** The features of the named layers (all layers without names) drawn at this view point, top layer first. */
  public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
    // A square of 2 dp on each side of the point is tested in this stub, whereas the SDK tests the
    // exact point against what it rendered.
    float tolerance = 2 * getDensity();
    return query(new RectF(point.x - tolerance, point.y - tolerance, point.x + tolerance, point.y + tolerance), layerIds);
  }

  /** The features of the named layers (all layers without names) drawn in this view rectangle. */
  public List<Feature> queryRenderedFeatures(RectF rect, String... layerIds) {
    return query(rect, layerIds);
  }

  private List<Feature> query(RectF box, String[] layerIds) {
    List<Feature> result = new ArrayList<>();
    Style style = getStyle();
    if (style == null) return result;
    List<Layer> layers = style.getLayers();
    for (int i = layers.size() - 1; i >= 0; i--) {
      Layer layer = layers.get(i);
      if (layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId())) continue;
      if (Property.NONE.equals(layer.getPropertyValue("visibility"))) continue;
      Source source = layer.getSourceId() == null ? null : style.getSource(layer.getSourceId());
      // Only layers fed by a GeoJsonSource can match in this stub; the SDK also returns features
      // from vector and other rendered sources.
      if (!(source instanceof GeoJsonSource)) continue;
      for (Feature feature : ((GeoJsonSource) source).getFeaturesAt(zoom)) {
        Expression filter = layer.getFilter();
        if (filter != null && !Boolean.TRUE.equals(filter.evaluate(feature.properties(), null))) continue;
        if (feature.geometry() != null && hits(layer, feature, box, style)) result.add(feature);
      }
    }
    return result;
  }

  private boolean hits(Layer layer, Feature feature, RectF box, Style style) {
    List<List<Point>> lines = new ArrayList<>();
    List<Point> points = new ArrayList<>();
    collect(feature.geometry(), points, lines);
    float density = getDensity();
    if (layer instanceof LineLayer) {
      float half = number(layer, "line-width", 1) * density / 2;
      RectF area = new RectF(box.left - half, box.top - half, box.right + half, box.bottom + half);
      for (List<Point> line : lines) {
        for (int i = 0; i + 1 < line.size(); i++) {
          if (crosses(screen(line.get(i)), screen(line.get(i + 1)), area)) return true;
        }
        if (line.size() == 1 && area.contains(screen(line.get(0)).x, screen(line.get(0)).y)) return true;
      }
    } else if (layer instanceof CircleLayer) {
      float radius = number(layer, "circle-radius", 5) * density;
      for (Point p : points) {
        PointF s = screen(p);
        float dx = Math.max(0, Math.max(box.left - s.x, s.x - box.right));
        float dy = Math.max(0, Math.max(box.top - s.y, s.y - box.bottom));
        if (dx * dx + dy * dy <= radius * radius) return true;
      }
    } else if (layer instanceof SymbolLayer) {
      for (Point p : points) {
        RectF symbol = symbolBox(layer, feature, screen(p), style, density);
        if (symbol != null && RectF.intersects(symbol, box)) return true;
      }
    }
    // Fill layers and any other layer types never match in this stub, while the SDK returns their
    // rendered features as well.
    return false;
  }

  /** The box of the symbol's icon (or, without an icon, its text) around the view point. */
  @Nullable
  private RectF symbolBox(Layer layer, Feature feature, PointF at, Style style, float density) {
    Object iconImage = layer.getPropertyValue("icon-image");
    Bitmap icon = iconImage == null ? null : style.getImage(resolve(iconImage.toString(), feature));
    float width, height, offsetX = 0, offsetY = 0;
    String anchor = "center";
    if (icon != null) {
      float size = number(layer, "icon-size", 1);
      width = icon.getWidth() * size;
      height = icon.getHeight() * size;
      Object offset = layer.getPropertyValue("icon-offset");
      if (offset instanceof Float[]) {
        offsetX = ((Float[]) offset)[0] * size * density;
        offsetY = ((Float[]) offset)[1] * size * density;
      }
      Object iconAnchor = layer.getPropertyValue("icon-anchor");
      if (iconAnchor instanceof String) anchor = (String) iconAnchor;
    } else {
      Object field = layer.getPropertyValue("text-field");
      if (field == null) return null;
      String text = field instanceof Expression ? String.valueOf(((Expression) field).evaluate(feature.properties(), null))
        : resolve(field.toString(), feature);
      float size = number(layer, "text-size", 16) * density;
      // The text box is estimated from the character count (0.6 of the text size per character,
      // 1.2 of it in height), not from laid-out glyphs as the SDK measures it.
      width = Math.max(1, text.length()) * size * 0.6f;
      height = size * 1.2f;
      Object offset = layer.getPropertyValue("text-offset");
      if (offset instanceof Float[]) {
        offsetX = ((Float[]) offset)[0] * size;
        offsetY = ((Float[]) offset)[1] * size;
      }
    }
    float left = at.x + offsetX - (anchor.endsWith("left") ? 0 : anchor.endsWith("right") ? width : width / 2);
    float top = at.y + offsetY - (anchor.startsWith("top") ? 0 : anchor.startsWith("bottom") ? height : height / 2);
    return new RectF(left, top, left + width, top + height);
  }

  /** Replaces {name} tokens by the feature's property values. */
  private static String resolve(String template, Feature feature) {
    Matcher m = TOKEN.matcher(template);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      JsonElement value = feature.properties() == null ? null : feature.properties().get(m.group(1));
      m.appendReplacement(sb, Matcher.quoteReplacement(value == null || value.isJsonNull() ? "" : value.getAsString()));
    }
    return m.appendTail(sb).toString();
  }

  private static float number(Layer layer, String property, float fallback) {
    Object value = layer.getPropertyValue(property);
    return value instanceof Number ? ((Number) value).floatValue() : fallback;
  }

  private PointF screen(Point point) {
    return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
  }

  private static void collect(Geometry geometry, List<Point> points, List<List<Point>> lines) {
    if (geometry instanceof Point) points.add((Point) geometry);
    else if (geometry instanceof MultiPoint) points.addAll(((MultiPoint) geometry).coordinates());
    else if (geometry instanceof LineString) lines.add(((LineString) geometry).coordinates());
    else if (geometry instanceof MultiLineString) lines.addAll(((MultiLineString) geometry).coordinates());
    else if (geometry instanceof Polygon) lines.addAll(((Polygon) geometry).coordinates());
    else if (geometry instanceof MultiPolygon) {
      for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) lines.addAll(polygon);
    }
  }

  /** Whether the segment a-b runs through the rectangle (Liang-Barsky clipping). */
  private static boolean crosses(PointF a, PointF b, RectF r) {
    double t0 = 0, t1 = 1, dx = b.x - a.x, dy = b.y - a.y;
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {a.x - r.left, r.right - a.x, a.y - r.top, r.bottom - a.y};
    for (int i = 0; i < 4; i++) {
      if (p[i] == 0) {
        if (q[i] < 0) return false;
      } else {
        double t = q[i] / p[i];
        if (p[i] < 0) t0 = Math.max(t0, t);
        else t1 = Math.min(t1, t);
        if (t0 > t1) return false;
      }
    }
    return true;
  }
}
