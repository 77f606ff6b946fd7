/*
 * Maps a trip search response: Gson fills the Trip array into tripInfos and the planRtTs string,
 * and the accessors expose them, the trips typed as TripInfo.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.interfaces.TripInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TripEntity extends RadlkarteApiResponse implements Trip {

    @SerializedName("Trip")
    private ArrayList<TripInfoEntity> tripInfos;

    @SerializedName("planRtTs")
    private String planRtTs;

    /**
     * Uses the first trip's checksum as the id, so the Trip array must be present and non-empty;
     * an empty list throws IndexOutOfBoundsException.
     */
    @Override
    public String uniqueId() {
        return tripInfos.get(0).checksum();
    }

    @Override
    public List<TripInfo> tripInfo() {
        // Returns a shallow copy, so callers cannot change the stored list.
        return new ArrayList<TripInfo>(tripInfos);
    }

    @Override
    public String planRtTs() {
        return planRtTs;
    }
}
