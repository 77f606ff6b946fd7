// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.sources;

/** A style source, known by its id. */
public abstract class Source {
  private final String id;

  protected Source(String id) {
    this.id = id;
  }

  public String getId() { return id; }
}
