/*
 * Serializable point with an id, latitude and longitude, plus sea level, distance and current
 * ascent values that may each be null.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface Coordinate extends Serializable {

    Integer id();

    Double latitude();

    Double longitude();

    @Nullable Double seaLevel();

    @Nullable Double distance();

    @Nullable Double currentAscend();

}
