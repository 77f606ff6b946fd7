/*
 * Models one trip leg. It nests the endpoint location entities and the GIS reference and GIS route
 * entities, and hands each out unchanged through the Leg interface. Any key absent from the JSON
 * leaves its field null.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.GisRef;
import at.vao.radlkarte.domain.interfaces.GisRoute;
import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.LegLocation;

import com.google.gson.annotations.SerializedName;

class LegEntity implements Leg {
    @SerializedName("Origin")
    private LegLocationEntity origin;

    @SerializedName("Destination")
    private LegLocationEntity destination;

    @SerializedName("GisRef")
    private GisRefEntity gisRef;

    /**
     * Declared as the entity class, so Gson builds it either by reflection or through
     * GisRouteEntity's own deserializer when that is registered for this type.
     */
    @SerializedName("GisRoute")
    private GisRouteEntity gisRoute;

    @SerializedName("idx")
    private Integer idx;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("duration")
    private String duration;

    /**
     * Boxed Long, so a leg without "dist" yields null rather than 0.
     */
    @SerializedName("dist")
    private Long distance;


    @Override
    public LegLocation origin() {
        return this.origin;
    }

    @Override
    public LegLocation destination() {
        return this.destination;
    }

    @Override
    public GisRef gisRef() {
        return this.gisRef;
    }

    @Override
    public GisRoute gisRoute() {
        return this.gisRoute;
    }

    @Override
    public Integer idx() {
        return this.idx;
    }

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public String type() {
        return this.type;
    }

    @Override
    public String duration() {
        return this.duration;
    }

    @Override
    public Long distance() {
        return this.distance;
    }
}
