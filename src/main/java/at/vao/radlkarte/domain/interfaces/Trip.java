/*
 * Serializable REST response for a trip result, in which the trip info list, the unique id and
 * planRtTs may each be null.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import at.vao.radlkarte.data.source.remote.rest.RadlkarteResponse;

import java.io.Serializable;
import java.util.List;

public interface Trip extends RadlkarteResponse, Serializable {

    @Nullable List<TripInfo> tripInfo();

    @Nullable String uniqueId();

    @Nullable String planRtTs();

}
