/*
 * Holds a leg's GIS reference and exposes the JSON "ref" string unchanged.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.GisRef;

import com.google.gson.annotations.SerializedName;

class GisRefEntity implements GisRef {
    @SerializedName("ref")
    private String _ref;

    @Override
    public String ref() {
        return this._ref;
    }
}
