// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Arrays;

/** Where the map looks. A value of -1 (or null) in a built position means "keep the current one". */
public final class CameraPosition {
  public final LatLng target;
  public final double zoom;
  public final double tilt;
  public final double bearing;
  public final double[] padding;

  public CameraPosition(@Nullable LatLng target, double zoom, double tilt, double bearing, @Nullable double[] padding) {
    this.target = target;
    this.zoom = zoom;
    this.tilt = tilt;
    this.bearing = bearing;
    this.padding = padding;
  }

  @Override
  public String toString() {
    return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt
      + ", Padding:" + Arrays.toString(padding);
  }

  /** Builds a position; unset values stay -1/null. */
  public static final class Builder {
    private LatLng target;
    private double zoom = -1;
    private double tilt = -1;
    private double bearing = -1;
    private double[] padding;

    public Builder() { }

    public Builder target(LatLng target) {
      this.target = target;
      return this;
    }

    public Builder zoom(double zoom) {
      this.zoom = zoom;
      return this;
    }

    public Builder tilt(double tilt) {
      this.tilt = tilt;
      return this;
    }

    public Builder bearing(double bearing) {
      this.bearing = bearing;
      return this;
    }

    /** Takes any numbers, as the Kotlin caller passes a mix of Double and Float. */
    public Builder padding(Number left, Number top, Number right, Number bottom) {
      this.padding = new double[] {left.doubleValue(), top.doubleValue(), right.doubleValue(), bottom.doubleValue()};
      return this;
    }

    public CameraPosition build() {
      return new CameraPosition(target, zoom, tilt, bearing, padding);
    }
  }
}
