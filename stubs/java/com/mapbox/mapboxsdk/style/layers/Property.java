// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.layers;

/** Constant values of layer properties. */
public final class Property {
  private Property() { }

  public static final String VISIBLE = "visible";
  public static final String NONE = "none";

  public static final String ICON_ANCHOR_BOTTOM = "bottom";
  public static final String ICON_ANCHOR_BOTTOM_LEFT = "bottom-left";

  public static final String LINE_CAP_BUTT = "butt";
  public static final String LINE_CAP_ROUND = "round";
  public static final String LINE_CAP_SQUARE = "square";

  public static final String LINE_JOIN_BEVEL = "bevel";
  public static final String LINE_JOIN_ROUND = "round";
  public static final String LINE_JOIN_MITER = "miter";
}
