/*
 * Models one POI feature: an id, a type and a nested properties object, which poiProperties()
 * returns as the PoiProperty interface. The no-argument constructor leaves every field null until
 * Gson fills it.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.Poi;
import at.vao.radlkarte.domain.interfaces.PoiProperty;

import com.google.gson.annotations.SerializedName;

/**
 * Entity for data source, rest api
 */
public class PoiEntity implements Poi {
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("properties")
    private PoiPropertyEntity properties;

    public PoiEntity() {
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public PoiProperty poiProperties() {
        return properties;
    }
}
