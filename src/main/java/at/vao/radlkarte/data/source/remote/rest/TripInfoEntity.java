/*
 * Maps one entry of a trip response's Trip array. Gson fills each field from its JSON key, with
 * ctxRecon stored as reconstructionContext and LegList as a nested LegListEntity. Each accessor
 * returns its field unchanged, or null when the key was absent.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.LegList;
import at.vao.radlkarte.domain.interfaces.TripInfo;

import com.google.gson.annotations.SerializedName;

public class TripInfoEntity implements TripInfo {

    @SerializedName("idx")
    private Integer idx;

    @SerializedName("tripId")
    private String tripId;

    @SerializedName("ctxRecon")
    private String reconstructionContext;

    @SerializedName("duration")
    private String duration;

    @SerializedName("checksum")
    private String checksum;

    @SerializedName("LegList")
    private LegListEntity legList;

    @Override
    public Integer idx() {
        return idx;
    }

    @Override
    public String tripId() {
        return tripId;
    }

    @Override
    public String reconstructionContext() {
        return reconstructionContext;
    }

    @Override
    public String duration() {
        return duration;
    }

    /**
     * TripEntity.uniqueId uses this value from the first trip as the id of the whole response.
     */
    @Override
    public String checksum() {
        return checksum;
    }

    @Override
    public LegList leglist() {
        return legList;
    }
}
