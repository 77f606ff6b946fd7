// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.maps.Style;

/** What the location component is activated with: a context, the style to draw in, its options. */
public class LocationComponentActivationOptions {
  final Context context;
  final Style style;
  @Nullable final LocationComponentOptions options;

  LocationComponentActivationOptions(Context context, Style style, @Nullable LocationComponentOptions options) {
    this.context = context;
    this.style = style;
    this.options = options;
  }

  public static Builder builder(Context context, Style style) { return new Builder(context, style); }

  /** Builds the activation options. */
  public static class Builder {
    private final Context context;
    private final Style style;
    private LocationComponentOptions options;

    Builder(Context context, Style style) {
      this.context = context;
      this.style = style;
    }

    public Builder locationComponentOptions(LocationComponentOptions options) {
      this.options = options;
      return this;
    }

    public LocationComponentActivationOptions build() {
      return new LocationComponentActivationOptions(context, style, options);
    }
  }
}
