/*
 * Models a leg's origin or destination: name, type, ids, coordinates, time and date strings, and
 * an optional notes block. Each value is returned unchanged through LegLocation.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.LegLocation;
import at.vao.radlkarte.domain.interfaces.LegLocationNote;

import com.google.gson.annotations.SerializedName;

class LegLocationEntity implements LegLocation {
    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("id")
    private String id;

    @SerializedName("extId")
    private String extId;

    @SerializedName("lon")
    private Double longitude;

    @SerializedName("lat")
    private Double latitude;

    /**
     * Time and date stay as the raw JSON strings; nothing here parses them or applies a time zone.
     */
    @SerializedName("time")
    private String time;

    @SerializedName("date")
    private String date;

    /**
     * Read from the capitalised "Notes" key. It is null when the location has no notes, so callers
     * of notes() must check for null before asking for the weather.
     */
    @SerializedName("Notes")
    private LegLocationNoteEntity notes;


    @Override
    public String name() {
        return this.name;
    }

    @Override
    public String type() {
        return this.type;
    }

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public String extId() {
        return this.extId;
    }

    @Override
    public Double longitude() {
        return this.longitude;
    }

    @Override
    public Double latitude() {
        return this.latitude;
    }

    @Override
    public String time() {
        return this.time;
    }

    @Override
    public String date() {
        return this.date;
    }

    @Override
    public LegLocationNote notes() {
        return this.notes;
    }
}
