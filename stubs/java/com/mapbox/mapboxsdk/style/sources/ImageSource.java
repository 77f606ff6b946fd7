// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.mapboxsdk.geometry.LatLngQuad;

import java.net.URI;

/** An image placed on four corners; nothing is fetched. */
public class ImageSource extends Source {
  private final LatLngQuad coordinates;
  private final URI uri;

  public ImageSource(String id, LatLngQuad coordinates, URI uri) {
    super(id);
    this.coordinates = coordinates;
    this.uri = uri;
  }

  /** The address of the image. */
  public String getUrl() { return uri.toString(); }
}
