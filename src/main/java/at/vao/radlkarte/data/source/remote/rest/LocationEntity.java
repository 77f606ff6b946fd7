/*
 * Serves as the base model for a location search result. It reads name, id, coordinates and
 * distance from the JSON and gives defaults for the rest of Location: null for the stop, icon,
 * notes and type accessors, and false for isStop. CoordLocationEntity extends it and replaces some
 * of these defaults.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Eine Location Information Object
 */
class LocationEntity implements Location {
    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    @SerializedName("lon")
    private Double longitude;

    @SerializedName("lat")
    private Double latitude;

    /**
     * Boxed Long, so a result without "dist" gives null rather than 0.
     */
    @SerializedName("dist")
    private Long distance;

    boolean isValidPoi = false;

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public Double longitude() {
        return this.longitude;
    }

    @Override
    public Double latitude() {
        return this.latitude;
    }

    @Override
    public Long distance() {
        return this.distance;
    }

    @Override
    public boolean isValidPoi() {
        return isValidPoi;
    }

    @Override
    public String extId() {
        return null;
    }

    @Override
    public boolean isStop() {
        return false;
    }

    @Override
    public CoordLocationIcon icon() {
        return null;
    }

    @Override
    public Map<String, String> locationNotes() {
        return null;
    }

    @Override
    public Integer weight() {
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
    public String type() {
        return null;
    }

    @Override
    public Boolean meta() {
        return null;
    }
}
