/*
 * Holds one point of a route as an immutable Coordinate: id, latitude, longitude, sea level,
 * current ascent and distance, all as boxed numbers. Constructors either copy every value from
 * another Coordinate or take a subset and default the missing elevation or distance values to 0.0.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.Coordinate;

/**
 * Entity for data source, rest api
 */
public class CoordinateEntity implements Coordinate {
    private final Integer id;
    private final Double latitude;
    private final Double longitude;
    private final Double seaLevel;
    private final Double currentAscend;
    private final Double distance;

    /**
     * Reads each value through the source's accessors, so any Coordinate implementation can be
     * turned into this entity. A null source throws NullPointerException at the first call.
     */
    public CoordinateEntity(Coordinate in) {
        this.id = in.id();
        this.longitude = in.longitude();
        this.latitude = in.latitude();
        this.seaLevel = in.seaLevel();
        this.currentAscend = in.currentAscend();
        this.distance = in.distance();
    }

    public CoordinateEntity(Integer id, Double latitude, Double longitude) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        // Sea level, ascent and distance all receive the same 0.0 default, chained one from the
        // other. For example, (7, 48.2, 16.3) yields seaLevel 0.0, currentAscend 0.0 and distance
        // 0.0.
        this.seaLevel = (double) 0;
        this.currentAscend = this.seaLevel;
        this.distance = this.currentAscend;
    }

    public CoordinateEntity(Integer id, Double latitude, Double longitude, Double distance) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.seaLevel = (double) 0;
        this.currentAscend = this.seaLevel;
        this.distance = distance;
    }

    public CoordinateEntity(Integer id, Double latitude, Double longitude, Double seaLevel, Double currentAscend) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.seaLevel = seaLevel;
        this.currentAscend = currentAscend;
        // Keeps the elevation values but sets distance to 0.0.
        this.distance = (double) 0;
    }

    public CoordinateEntity(Integer id, Double latitude, Double longitude, Double seaLevel, Double currentAscend, Double distance) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.seaLevel = seaLevel;
        this.currentAscend = currentAscend;
        this.distance = distance;
    }

    @Override
    public Integer id() {
        return this.id;
    }

    @Override
    public Double latitude() {
        return this.latitude;
    }

    @Override
    public Double longitude() {
        return this.longitude;
    }

    @Override
    public Double seaLevel() {
        return this.seaLevel;
    }

    @Override
    public Double currentAscend() {
        return this.currentAscend;
    }

    @Override
    public Double distance() {
        return this.distance;
    }
}
