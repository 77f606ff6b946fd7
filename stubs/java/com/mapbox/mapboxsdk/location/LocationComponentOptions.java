// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import androidx.annotation.Nullable;

/** Options of the location puck: the layer it is placed above. */
public class LocationComponentOptions {
  @Nullable final String layerAbove;

  LocationComponentOptions(@Nullable String layerAbove) {
    this.layerAbove = layerAbove;
  }

  public static Builder builder(Context context) { return new Builder(); }

  /** Builds the options. */
  public static class Builder {
    private String layerAbove;

    Builder() { }

    public Builder layerAbove(String layerAbove) {
      this.layerAbove = layerAbove;
      return this;
    }

    public LocationComponentOptions build() { return new LocationComponentOptions(layerAbove); }
  }
}
