// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.ColorInt;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.Locale;

/** Makes the layer property values; colours given as ints are kept as "rgba(...)" strings. */
public final class PropertyFactory {
  private PropertyFactory() { }

  /**
   * Each factory here builds a plain PropertyValue that carries only a name and a value. The SDK
   * instead builds a LayoutPropertyValue for layout properties such as "icon-image" and a
   * PaintPropertyValue for paint properties such as "line-color". This stub therefore does not
   * record which of the two groups a property belongs to.
   */
  public static PropertyValue<String> iconImage(String value) {
    return new PropertyValue<>("icon-image", value);
  }

  public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
    return new PropertyValue<>("icon-allow-overlap", value);
  }

  public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
    return new PropertyValue<>("icon-ignore-placement", value);
  }

  public static PropertyValue<Float[]> iconOffset(Float[] value) {
    return new PropertyValue<>("icon-offset", value);
  }

  public static PropertyValue<Float> iconSize(Float value) {
    return new PropertyValue<>("icon-size", value);
  }

  public static PropertyValue<String> iconAnchor(String value) {
    return new PropertyValue<>("icon-anchor", value);
  }

  public static PropertyValue<String> lineCap(String value) {
    return new PropertyValue<>("line-cap", value);
  }

  public static PropertyValue<String> lineJoin(String value) {
    return new PropertyValue<>("line-join", value);
  }

  public static PropertyValue<Float> lineWidth(Float value) {
    return new PropertyValue<>("line-width", value);
  }

  public static PropertyValue<Float> lineOpacity(Float value) {
    return new PropertyValue<>("line-opacity", value);
  }

  public static PropertyValue<Expression> lineOpacity(Expression value) {
    return new PropertyValue<>("line-opacity", value);
  }

  public static PropertyValue<String> lineColor(@ColorInt int value) {
    return new PropertyValue<>("line-color", colorToRgbaString(value));
  }

  public static PropertyValue<Expression> lineColor(Expression value) {
    return new PropertyValue<>("line-color", value);
  }

  public static PropertyValue<Float[]> lineDasharray(Float[] value) {
    return new PropertyValue<>("line-dasharray", value);
  }

  public static PropertyValue<Expression> circleColor(Expression value) {
    return new PropertyValue<>("circle-color", value);
  }

  public static PropertyValue<Float> circleRadius(Float value) {
    return new PropertyValue<>("circle-radius", value);
  }

  public static PropertyValue<String[]> textFont(String[] value) {
    return new PropertyValue<>("text-font", value);
  }

  public static PropertyValue<Expression> textField(Expression value) {
    return new PropertyValue<>("text-field", value);
  }

  public static PropertyValue<Float> textSize(Float value) {
    return new PropertyValue<>("text-size", value);
  }

  public static PropertyValue<Float[]> textOffset(Float[] value) {
    return new PropertyValue<>("text-offset", value);
  }

  public static PropertyValue<String> textColor(@ColorInt int value) {
    return new PropertyValue<>("text-color", colorToRgbaString(value));
  }

  public static PropertyValue<Boolean> textIgnorePlacement(Boolean value) {
    return new PropertyValue<>("text-ignore-placement", value);
  }

  public static PropertyValue<Boolean> textAllowOverlap(Boolean value) {
    return new PropertyValue<>("text-allow-overlap", value);
  }

  public static PropertyValue<String> visibility(String value) {
    return new PropertyValue<>("visibility", value);
  }

  private static String colorToRgbaString(@ColorInt int color) {
    return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)", (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff,
      ((color >> 24) & 0xff) / 255f);
  }
}
