// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.maps;

import android.view.Gravity;

/** Settings of the map's ornaments and gestures; they are kept, nothing is drawn. */
public final class UiSettings {
  private boolean compassEnabled = true;
  private int compassGravity = Gravity.TOP | Gravity.END;
  private final int[] compassMargins = new int[4];
  private boolean logoEnabled = true;
  private int attributionGravity = Gravity.BOTTOM | Gravity.START;
  private final int[] attributionMargins = new int[4];
  private boolean allGesturesEnabled = true;

  UiSettings() { }

  public void setCompassEnabled(boolean compassEnabled) { this.compassEnabled = compassEnabled; }

  public boolean isCompassEnabled() { return compassEnabled; }

  public void setCompassGravity(int gravity) { compassGravity = gravity; }

  public int getCompassGravity() { return compassGravity; }

  public void setCompassMargins(int left, int top, int right, int bottom) { set(compassMargins, left, top, right, bottom); }

  public int getCompassMarginLeft() { return compassMargins[0]; }

  public int getCompassMarginTop() { return compassMargins[1]; }

  public int getCompassMarginRight() { return compassMargins[2]; }

  public int getCompassMarginBottom() { return compassMargins[3]; }

  public void setLogoEnabled(boolean enabled) { logoEnabled = enabled; }

  public boolean isLogoEnabled() { return logoEnabled; }

  public void setAttributionGravity(int gravity) { attributionGravity = gravity; }

  public int getAttributionGravity() { return attributionGravity; }

  public void setAttributionMargins(int left, int top, int right, int bottom) { set(attributionMargins, left, top, right, bottom); }

  public int getAttributionMarginLeft() { return attributionMargins[0]; }

  public int getAttributionMarginTop() { return attributionMargins[1]; }

  public int getAttributionMarginRight() { return attributionMargins[2]; }

  public int getAttributionMarginBottom() { return attributionMargins[3]; }

  /**
   * Only this one flag is kept here, with no getter. In the SDK, the same call turns each gesture
   * setting (scroll, rotate, tilt, zoom, double tap, quick zoom) on or off.
   */
  public void setAllGesturesEnabled(boolean enabled) { allGesturesEnabled = enabled; }

  private static void set(int[] margins, int left, int top, int right, int bottom) {
    margins[0] = left;
    margins[1] = top;
    margins[2] = right;
    margins[3] = bottom;
  }
}
