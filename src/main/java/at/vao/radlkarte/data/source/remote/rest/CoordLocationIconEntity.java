/*
 * Holds a coordinate location's icon and exposes the JSON "res" string as its type.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;

import com.google.gson.annotations.SerializedName;

class CoordLocationIconEntity implements CoordLocationIcon {
    @SerializedName("res")
    private String iconResType;

    @Override
    public String type() {
        return iconResType;
    }
}
