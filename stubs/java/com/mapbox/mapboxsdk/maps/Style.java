// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map style: its sources, its layers from bottom to top, and its images. The style file named by
 * the URI is not read; the code adds what it draws.
 */
public class Style {
  private final String uri;
  private final Map<String, Source> sources = new LinkedHashMap<>();
  private final List<Layer> layers = new ArrayList<>();
  private final Map<String, Bitmap> images = new HashMap<>();

  Style(Builder builder) {
    this.uri = builder.uri;
    for (Source source : builder.sources) addSource(source);
  }

  /** Called back once a style has loaded. */
  public interface OnStyleLoaded {
    void onStyleLoaded(@NonNull Style style);
  }

  /** Describes the style to load. */
  public static class Builder {
    private String uri;
    private final List<Source> sources = new ArrayList<>();

    public Builder() { }

    public Builder fromUri(String uri) {
      this.uri = uri;
      return this;
    }

    public Builder withSource(Source source) {
      sources.add(source);
      return this;
    }
  }

  public synchronized void addSource(Source source) {
    if (sources.containsKey(source.getId())) throw new RuntimeException("Source " + source.getId() + " already exists");
    sources.put(source.getId(), source);
  }

  /** A source still used by a layer is kept, and false is returned. */
  public synchronized boolean removeSource(String sourceId) {
    for (Layer layer : layers) {
      if (sourceId.equals(layer.getSourceId())) return false;
    }
    return sources.remove(sourceId) != null;
  }

  @Nullable
  public synchronized Source getSource(String id) { return sources.get(id); }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T extends Source> T getSourceAs(String sourceId) { return (T) getSource(sourceId); }

  /** Adds the layer on top. */
  public synchronized void addLayer(Layer layer) { addLayerAt(layer, layers.size()); }

  public synchronized void addLayerAt(Layer layer, int index) {
    if (getLayer(layer.getId()) != null) throw new RuntimeException("Layer " + layer.getId() + " already exists");
    if (index < 0 || index > layers.size()) {
      throw new RuntimeException("Cannot add layer " + layer.getId() + " at index " + index + " of " + layers.size());
    }
    layers.add(index, layer);
  }

  /** Adds the layer just below the named one, or on top when there is no such layer. */
  public synchronized void addLayerBelow(Layer layer, String below) {
    int index = indexOf(below);
    addLayerAt(layer, index < 0 ? layers.size() : index);
  }

  /** Adds the layer just above the named one, or on top when there is no such layer. */
  public synchronized void addLayerAbove(Layer layer, String above) {
    int index = indexOf(above);
    addLayerAt(layer, index < 0 ? layers.size() : index + 1);
  }

  public synchronized boolean removeLayer(String layerId) {
    int index = indexOf(layerId);
    if (index >= 0) layers.remove(index);
    return index >= 0;
  }

  @Nullable
  public synchronized Layer getLayer(String id) {
    int index = indexOf(id);
    return index < 0 ? null : layers.get(index);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T extends Layer> T getLayerAs(String layerId) { return (T) getLayer(layerId); }

  /** The layers from the bottom to the top. */
  public synchronized List<Layer> getLayers() { return new ArrayList<>(layers); }

  public void addImage(String name, Bitmap image) { addImage(name, image, false); }

  public synchronized void addImage(String name, Bitmap image, boolean sdf) { images.put(name, image); }

  public synchronized void addImages(HashMap<String, Bitmap> images) { this.images.putAll(images); }

  public synchronized void removeImage(String name) { images.remove(name); }

  @Nullable
  public synchronized Bitmap getImage(String id) { return images.get(id); }

  private int indexOf(String layerId) {
    for (int i = 0; i < layers.size(); i++) {
      if (layers.get(i).getId().equals(layerId)) return i;
    }
    return -1;
  }
}
