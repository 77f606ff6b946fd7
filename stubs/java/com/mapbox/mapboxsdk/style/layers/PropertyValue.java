// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.layers;

/** A named layer property and its value (a constant or an Expression). */
public class PropertyValue<T> {
  public final String name;
  public final T value;

  public PropertyValue(String name, T value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public String toString() {
    return name + ": " + (value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
  }
}
