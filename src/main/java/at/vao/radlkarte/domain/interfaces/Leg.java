/*
 * Serializable leg of a trip that links an origin and a destination with distance, duration, type,
 * a GIS reference and a GIS route; name may be null.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface Leg extends Serializable {

    Integer idx();

    LegLocation origin();

    LegLocation destination();

    Long distance();

    String duration();

    String type();

    GisRef gisRef();

    GisRoute gisRoute();

    @Nullable String name();

}
