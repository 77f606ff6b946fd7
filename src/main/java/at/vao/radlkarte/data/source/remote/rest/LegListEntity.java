/*
 * Wraps a trip's "Leg" array. legs() returns a new list on every call, widened to the domain Leg
 * type.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.LegList;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class LegListEntity implements LegList {
    @SerializedName("Leg")
    private ArrayList<LegEntity> legs;

    @Override
    public List<Leg> legs() {
        return new ArrayList<Leg>(this.legs);
    }
}
