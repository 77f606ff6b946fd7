/*
 * Wraps a location's list of key/value notes and offers a shortcut lookup of the weather entry.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.LegLocationNote;
import at.vao.radlkarte.domain.interfaces.LegLocationNoteInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class LegLocationNoteEntity implements LegLocationNote {
    private static final String NOTE_KEY_WEATHER = "WEATHER";

    @SerializedName("Note")
    private ArrayList<LegLocationNoteInfoEntity> notes;

    @Override
    public List<LegLocationNoteInfo> noteList() {
        // A missing "Note" array gives an empty list instead of null.
        return this.notes == null ? new ArrayList<>() : new ArrayList<>(this.notes);
    }

    @Override
    public String getWeather() {
        if (notes == null) return null;

        for (LegLocationNoteInfoEntity legLocationNote : notes) {
            // The key match ignores case, so "weather" also matches. The first match wins, and the
            // method returns null when no note matches.
            if (NOTE_KEY_WEATHER.equalsIgnoreCase(legLocationNote.key()))
                return legLocationNote.value();
        }
        return null;
    }
}
