/*
 * Maps one entry of a stop's productAtStop array: Gson fills the three strings from name, lineId
 * and catCode, each null when absent, and the accessors return them unchanged.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import com.google.gson.annotations.SerializedName;

/**
 * {@link StopLocationProduct} POJO to map api response.
 */
/*package*/ class StopLocationProductEntity implements StopLocationProduct {

    @SerializedName("name")
    private String name;

    @SerializedName("lineId")
    private String lineId;

    @SerializedName("catCode")
    private String catCode;

    @Override
    public String name() {
        return name;
    }

    @Override
    public String lineId() {
        return lineId;
    }

    @Override
    public String catCode() {
        return catCode;
    }
}
