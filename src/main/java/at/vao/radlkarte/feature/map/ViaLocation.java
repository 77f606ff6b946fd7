package at.vao.radlkarte.feature.map;

import at.vao.radlkarte.domain.interfaces.Location;

/**
 * An intermediate stop of a trip. The trip request joins the {@link #asString()} values of all
 * vias with ";" into its via parameter.
 */
public interface ViaLocation {

    Location location();

    /**
     * The via token of the trip request: the location id, or a coordinate id for places that
     * are known by their coordinates only.
     */
    String asString();

    /**
     * True for places that are known by their coordinates only (a map point or a route point).
     */
    boolean unknown();
}
