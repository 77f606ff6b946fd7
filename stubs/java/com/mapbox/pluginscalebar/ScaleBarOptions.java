// Stand-in for the scale-bar plugin of the Mapbox Maps SDK for Android v9 (com.mapbox.pluginscalebar), whose native renderer is not available off a device.
package com.mapbox.pluginscalebar;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/** Looks of the scale bar; the values are kept as given. */
public class ScaleBarOptions {
  private final Context context;
  private int textColor;
  private int textSize;
  private int textBarMargin;
  private boolean metricUnit;
  private float maxWidthRatio = 0.5f;
  private float marginTop;

  public ScaleBarOptions(Context context) {
    this.context = context;
  }

  public ScaleBarOptions setTextColor(@ColorRes int textColor) {
    this.textColor = textColor;
    return this;
  }

  public ScaleBarOptions setTextSize(@DimenRes int textSize) {
    this.textSize = textSize;
    return this;
  }

  public ScaleBarOptions setTextBarMargin(@DimenRes int textBarMargin) {
    this.textBarMargin = textBarMargin;
    return this;
  }

  public ScaleBarOptions setMetricUnit(boolean metricUnit) {
    this.metricUnit = metricUnit;
    return this;
  }

  public ScaleBarOptions setMaxWidthRatio(float maxWidthRatio) {
    this.maxWidthRatio = maxWidthRatio;
    return this;
  }

  public ScaleBarOptions setMarginTop(@DimenRes int marginTop) {
    this.marginTop = marginTop;
    return this;
  }

  public ScaleBarOptions setMarginTop(float marginTop) {
    this.marginTop = marginTop;
    return this;
  }
}
