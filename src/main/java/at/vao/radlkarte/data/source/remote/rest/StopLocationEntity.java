/*
 * Holds one stop result of a location search. Gson fills the annotated fields by reflection, while
 * locationNoteMap is filled afterwards by SearchLocationEntity.deserialize with LINEID and ST
 * notes. The accessors expose these through the Location interface, with isStop fixed to true and
 * with type and icon always null for stops.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link Location} POJO of a stop, mapped from the api response with gson.
 */
/*package*/ class StopLocationEntity extends LocationEntity implements Location {

    /**
     * These boxed fields stay null when their key is missing from the JSON, so the matching
     * accessors below may return null.
     */
    @SerializedName("meta")
    private Boolean meta;

    @SerializedName("extId")
    private String extId;

    @SerializedName("products")
    private Integer products;

    @SerializedName("weight")
    private Integer weight;

    @SerializedName("productAtStop")
    private final ArrayList<StopLocationProductEntity> productsAtStop = new ArrayList<>();

    /*package*/ final HashMap<String, String> locationNoteMap = new HashMap<>();

    /**
     * Stop results carry no type or icon here, so callers of type and icon must handle null.
     */
    @Override
    public String type() {
        return null;
    }

    @Override
    public CoordLocationIcon icon() {
        return null;
    }

    @Override
    public boolean isStop() {
        return true;
    }


    /**
     * Returns the map itself, not a copy, so changes made by a caller are visible in this entity.
     */
    @Override
    public Map<String, String> locationNotes() {
        return locationNoteMap;
    }

    /**
     * Returns a shallow copy typed as the interface; the product objects themselves are shared.
     */
    @Override
    public List<StopLocationProduct> productsAtStop() {
        return new ArrayList<StopLocationProduct>(productsAtStop);
    }

    @Override
    public String extId() {
        return extId;
    }

    @Override
    public Integer weight() {
        return weight;
    }

    @Override
    public Integer products() {
        return products;
    }

    @Override
    public Boolean meta() {
        return meta;
    }
}
