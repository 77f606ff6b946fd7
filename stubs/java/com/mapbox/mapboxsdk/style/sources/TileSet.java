// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.sources;

/** A TileJSON description; the field names follow the TileJSON keys, as it is read with Gson. */
public class TileSet {
  private String tilejson;
  private String name;
  private String description;
  private String version;
  private String attribution;
  private String scheme;
  private String[] tiles;
  private Float minzoom;
  private Float maxzoom;
  private Float[] bounds;
  private Float[] center;
}
