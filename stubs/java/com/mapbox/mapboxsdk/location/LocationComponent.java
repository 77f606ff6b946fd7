// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's position: once activated it takes fixes from a LocationEngine (the best one of
 * mapbox-android-core) while enabled, keeps the last one, draws it as a circle layer
 * "mapbox-location-background-layer" in the style, and moves the camera along in the tracking modes.
 */
public final class LocationComponent {
  private static final String LAYER = "mapbox-location-background-layer";
  private static final String SOURCE = "mapbox-location-source";

  private final MapboxMap mapboxMap;
  private final List<OnCameraTrackingChangedListener> trackingListeners = new ArrayList<>();
  private final LocationEngineCallback<LocationEngineResult> engineCallback = new LocationEngineCallback<LocationEngineResult>() {
    @Override
    public void onSuccess(LocationEngineResult result) {
      if (result.getLastLocation() != null) update(result.getLastLocation());
    }

    @Override
    public void onFailure(@NonNull Exception exception) { }
  };
  @Nullable private LocationEngine locationEngine;
  @Nullable private LocationComponentOptions options;
  @Nullable private Style style;
  @Nullable private Location lastLocation;
  private boolean activated;
  private boolean enabled;
  private boolean started = true;
  private boolean requesting;
  private int cameraMode = CameraMode.NONE;
  private int renderMode = RenderMode.NORMAL;

  public LocationComponent(MapboxMap mapboxMap) {
    this.mapboxMap = mapboxMap;
  }

  public void activateLocationComponent(LocationComponentActivationOptions activationOptions) {
    if (locationEngine == null) locationEngine = LocationEngineProvider.getBestLocationEngine(activationOptions.context);
    options = activationOptions.options;
    activated = true;
    onStyleLoaded(activationOptions.style);
    if (enabled) startUpdates();
  }

  public boolean isLocationComponentActivated() { return activated; }

  public void setLocationComponentEnabled(boolean enabled) {
    checkActivated();
    this.enabled = enabled;
    if (enabled) startUpdates();
    else stopUpdates();
    showFix();
  }

  public boolean isLocationComponentEnabled() { return enabled; }

  @Nullable
  public Location getLastKnownLocation() {
    checkActivated();
    return lastLocation;
  }

  @Nullable
  public LocationEngine getLocationEngine() { return locationEngine; }

  /** Takes this fix as if it came from the engine. */
  public void forceLocationUpdate(@Nullable Location location) {
    checkActivated();
    if (location != null) update(location);
  }

  public void setCameraMode(int cameraMode) {
    checkActivated();
    if (this.cameraMode == cameraMode) return;
    this.cameraMode = cameraMode;
    for (OnCameraTrackingChangedListener listener : new ArrayList<>(trackingListeners)) listener.onCameraTrackingChanged(cameraMode);
    follow();
  }

  public int getCameraMode() { return cameraMode; }

  public void setRenderMode(int renderMode) {
    checkActivated();
    // This stub only stores the mode, and nothing reads it except getRenderMode; the real
    // component also changes how the position is drawn, such as a compass or GPS arrow.
    this.renderMode = renderMode;
  }

  public int getRenderMode() { return renderMode; }

  /** Tilts the camera while it follows the fixes. */
  public void tiltWhileTracking(double tilt) {
    checkActivated();
    if (cameraMode != CameraMode.NONE) mapboxMap.moveCamera(map -> new CameraPosition.Builder().tilt(tilt).build());
  }

  /** Zooms the camera while it follows the fixes. */
  public void zoomWhileTracking(double zoom) {
    checkActivated();
    if (cameraMode != CameraMode.NONE) mapboxMap.moveCamera(map -> new CameraPosition.Builder().zoom(zoom).build());
  }

  /** Camera changes take effect at once, so there is no animation to cancel. */
  public void cancelTiltWhileTrackingAnimation() { }

  public void cancelZoomWhileTrackingAnimation() { }

  public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
    if (!trackingListeners.contains(listener)) trackingListeners.add(listener);
  }

  /** Puts the location layer into a newly loaded style (the map calls this before the style callbacks). */
  public void onStyleLoaded(Style style) {
    if (!activated) return;
    this.style = style;
    style.removeLayer(LAYER);
    style.removeSource(SOURCE);
    style.addSource(new GeoJsonSource(SOURCE, FeatureCollection.fromFeatures(new ArrayList<>())));
    // The real component draws the position with several layers styled from the options; this stub
    // draws one circle of fixed size and colour and takes only layerAbove from the options.
    CircleLayer layer = new CircleLayer(LAYER, SOURCE).withProperties(
      PropertyFactory.circleRadius(9f), PropertyFactory.circleColor(Expression.rgb(30, 136, 229)));
    if (options != null && options.layerAbove != null) style.addLayerAbove(layer, options.layerAbove);
    else style.addLayer(layer);
    showFix();
  }

  /** The map view has started: fixes are taken again while enabled. */
  public void onStart() {
    started = true;
    if (activated && enabled) startUpdates();
  }

  /** The map view has stopped or gone: no more fixes are taken. */
  public void onStop() {
    started = false;
    stopUpdates();
  }

  @SuppressWarnings("MissingPermission")
  private void startUpdates() {
    if (requesting || !started || locationEngine == null) return;
    requesting = true;
    locationEngine.getLastLocation(engineCallback);
    locationEngine.requestLocationUpdates(
      new LocationEngineRequest.Builder(1000).setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY).build(),
      engineCallback, Looper.getMainLooper());
  }

  private void stopUpdates() {
    if (!requesting || locationEngine == null) return;
    requesting = false;
    locationEngine.removeLocationUpdates(engineCallback);
  }

  private void update(Location location) {
    lastLocation = location;
    showFix();
    follow();
  }

  private void showFix() {
    if (style == null || style.getLayer(LAYER) == null) return;
    GeoJsonSource source = style.getSourceAs(SOURCE);
    if (source != null) {
      source.setGeoJson(lastLocation == null ? FeatureCollection.fromFeatures(new ArrayList<>())
        : FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(lastLocation.getLongitude(), lastLocation.getLatitude()))));
    }
    style.getLayer(LAYER).setProperties(PropertyFactory.visibility(enabled && lastLocation != null ? Property.VISIBLE : Property.NONE));
  }

  private void follow() {
    Location location = lastLocation;
    if (location == null || cameraMode == CameraMode.NONE) return;
    CameraPosition.Builder camera = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude()));
    if (cameraMode == CameraMode.TRACKING_GPS_NORTH) camera.bearing(0);
    else if (cameraMode == CameraMode.TRACKING_GPS && location.hasBearing()) camera.bearing(location.getBearing());
    CameraPosition position = camera.build();
    mapboxMap.moveCamera(map -> position);
  }

  private void checkActivated() {
    // The real component throws LocationComponentNotInitializedException here; this stub throws
    // IllegalStateException, so code that catches the real type does not match this stub.
    if (!activated) throw new IllegalStateException("The LocationComponent has to be activated with activateLocationComponent first");
  }
}
