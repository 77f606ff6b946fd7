/*
 * Maps a coordinate location from the JSON by extending the base location entity with an icon
 * object and a type string. It reports itself as not a stop, and the stop-only accessors (extId,
 * meta, weight, products) return null.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ein Coordinate Location Information Object
 */
public class CoordLocationEntity extends LocationEntity implements Location {
    @SerializedName("icon")
    private CoordLocationIconEntity _icon;
    @SerializedName("type")
    private String _type;

    @Override
    public CoordLocationIcon icon() {
        return _icon;
    }

    @Override
    public String type() {
        return _type;
    }

    /**
     * Each call hands out this same map instance, so entries put into it stay visible to later
     * callers. Nothing shown here adds entries, so callers get an empty map rather than the base
     * class's null.
     */
    final HashMap<String, String> locationNoteMap = new HashMap<>();

    @Override
    public Map<String, String> locationNotes() {
        return locationNoteMap;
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
    public Boolean meta() {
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
}
