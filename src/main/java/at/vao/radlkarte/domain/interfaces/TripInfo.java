/*
 * Serializable trip option with an index and a duration; the checksum, reconstruction context,
 * trip id and leg list may each be null.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface TripInfo extends Serializable {

    Integer idx();

    String duration();

    @Nullable String checksum();

    @Nullable String reconstructionContext();

    @Nullable String tripId();

    @Nullable
    LegList leglist();

}
