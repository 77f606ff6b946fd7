/*
 * Serializable endpoint of a leg with ids, type, name, coordinates, and date and time strings;
 * callers must null-check the notes before using them.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface LegLocation extends Serializable {

    String id();

    String type();

    String name();

    String extId();

    Double longitude();

    Double latitude();

    String date();

    String time();

    @Nullable
    LegLocationNote notes();

}
