/*
 * Adapts a name and a map coordinate to the Location interface so route start, end and center
 * points can travel in navigation data; members with no backing data return null or false.
 */
package at.vao.radlkarte.feature.routedetail;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;
import java.util.Map;

/**
 * Location of a route point, built from a name and a coordinate.
 */
class RouteLocationEntity implements Location {

    private final String id;
    private final String name;
    private final Double latitude;
    private final Double longitude;

    RouteLocationEntity(String name, LatLng coordinates) {
        // The id is the coordinate's text form, so two points at the same coordinates share an id;
        // a null coordinate throws here.
        this.id = coordinates.toString();
        this.name = name;
        this.latitude = coordinates.getLatitude();
        this.longitude = coordinates.getLongitude();
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String type() {
        // The type is a fixed "ROUTE" for every instance.
        return "ROUTE";
    }

    @Override
    public Long distance() {
        return null;
    }

    @Override
    public String extId() {
        return null;
    }

    @Override
    public CoordLocationIcon icon() {
        return null;
    }

    @Override
    public boolean isStop() {
        // Route points are never stops or valid POIs.
        return false;
    }

    @Override
    public boolean isValidPoi() {
        return false;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Map<String, String> locationNotes() {
        return null;
    }

    @Override
    public Boolean meta() {
        return null;
    }

    @Override
    public Integer products() {
        return null;
    }

    @Override
    public List<StopLocationProduct> productsAtStop() {
        return null;
    }

    @Override
    public Double longitude() {
        return longitude;
    }

    @Override
    public Double latitude() {
        return latitude;
    }

    @Override
    public Integer weight() {
        return null;
    }
}
