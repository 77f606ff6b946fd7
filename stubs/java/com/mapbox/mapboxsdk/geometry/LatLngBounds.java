// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.geometry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A latitude/longitude box. */
public class LatLngBounds implements Parcelable {
  private final double latitudeNorth;
  private final double longitudeEast;
  private final double latitudeSouth;
  private final double longitudeWest;

  LatLngBounds(double north, double east, double south, double west) {
    this.latitudeNorth = north;
    this.longitudeEast = east;
    this.latitudeSouth = south;
    this.longitudeWest = west;
  }

  /**
   * The real from checks its arguments and throws IllegalArgumentException for a latitude outside
   * -90 to 90 or a north below south; this stub keeps whatever numbers it is given.
   */
  public static LatLngBounds from(double north, double east, double south, double west) {
    return new LatLngBounds(north, east, south, west);
  }

  public double getLatNorth() { return latitudeNorth; }

  public double getLatSouth() { return latitudeSouth; }

  public double getLonEast() { return longitudeEast; }

  public double getLonWest() { return longitudeWest; }

  public LatLng getNorthEast() { return new LatLng(latitudeNorth, longitudeEast); }

  public LatLng getSouthWest() { return new LatLng(latitudeSouth, longitudeWest); }

  public LatLng getCenter() {
    return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
  }

  public boolean contains(LatLng latLng) {
    return latLng.getLatitude() <= latitudeNorth && latLng.getLatitude() >= latitudeSouth
      && latLng.getLongitude() <= longitudeEast && latLng.getLongitude() >= longitudeWest;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof LatLngBounds)) return false;
    LatLngBounds b = (LatLngBounds) o;
    return b.latitudeNorth == latitudeNorth && b.latitudeSouth == latitudeSouth
      && b.longitudeEast == longitudeEast && b.longitudeWest == longitudeWest;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(latitudeNorth) ^ 31 * Double.hashCode(longitudeEast)
      ^ 961 * Double.hashCode(latitudeSouth) ^ 29791 * Double.hashCode(longitudeWest);
  }

  @Override
  public String toString() {
    return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
  }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeDouble(latitudeNorth);
    out.writeDouble(longitudeEast);
    out.writeDouble(latitudeSouth);
    out.writeDouble(longitudeWest);
  }

  public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
    @Override
    public LatLngBounds createFromParcel(Parcel in) {
      return new LatLngBounds(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
    }

    @Override
    public LatLngBounds[] newArray(int size) { return new LatLngBounds[size]; }
  };

  /** Collects points; build() needs at least two of them. */
  public static final class Builder {
    private final List<LatLng> points = new ArrayList<>();

    public Builder() { }

    public Builder include(LatLng latLng) {
      points.add(latLng);
      return this;
    }

    public Builder includes(List<LatLng> latLngs) {
      points.addAll(latLngs);
      return this;
    }

    public LatLngBounds build() {
      if (points.size() < 2) {
        // The real builder throws InvalidLatLngBoundsException here, not IllegalStateException, so
        // code that catches the real type does not match this stub.
        throw new IllegalStateException("Cannot create a LatLngBounds from " + points.size() + " items");
      }
      double north = -90, south = 90, east = -180, west = 180;
      for (LatLng p : points) {
        north = Math.max(north, p.getLatitude());
        south = Math.min(south, p.getLatitude());
        east = Math.max(east, p.getLongitude());
        west = Math.min(west, p.getLongitude());
      }
      return new LatLngBounds(north, east, south, west);
    }
  }
}
