/*
 * Models a POI feature collection: a type string, a total count and the list of feature entities,
 * exposed through PoiList.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.Poi;
import at.vao.radlkarte.domain.interfaces.PoiList;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity for data source, rest api
 */
public class PoiListEntity implements PoiList {

    @SerializedName("type")
    private String type;

    @SerializedName("totalFeatures")
    private int totalFeatures;

    @SerializedName("features")
    private List<PoiEntity> features;

    public PoiListEntity() {
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public int size() {
        // Returns the totalFeatures number from the JSON, not a count of the list. A missing key
        // leaves 0.
        return totalFeatures;
    }

    @Override
    public List<Poi> features() {
        // Copies the list on every call, so callers cannot change the parsed features.
        return new ArrayList<>(features);
    }

}
