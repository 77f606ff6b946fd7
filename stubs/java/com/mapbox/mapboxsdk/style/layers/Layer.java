// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.LinkedHashMap;
import java.util.Map;

/** A style layer: an id, the source it draws, an optional filter and its properties. */
public abstract class Layer {
  private final String id;
  @Nullable private final String sourceId;
  @Nullable Expression filter;
  private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

  protected Layer(String id, @Nullable String sourceId) {
    this.id = id;
    this.sourceId = sourceId;
  }

  public String getId() { return id; }

  @Nullable
  public String getSourceId() { return sourceId; }

  @Nullable
  public Expression getFilter() { return filter; }

  public void setProperties(PropertyValue<?>... properties) {
    for (PropertyValue<?> p : properties) this.properties.put(p.name, p);
  }

  /** The value set for the named property (e.g. "icon-image"), or null. */
  @Nullable
  public Object getPropertyValue(String name) {
    PropertyValue<?> p = properties.get(name);
    return p == null ? null : p.value;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + id + " <- " + sourceId + ", " + properties.values() + ")";
  }
}
