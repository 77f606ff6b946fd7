/*
 * Holds one key/value note of a route segment as mapped by Gson; RouteSegmentNoteEntity compares
 * key, ignoring case, with PUSHBIKE to detect push sections.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.RouteSegmentNoteInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Implementation detail of serialization.
 *
 * <p>This is a context free POJO implementation of
 * {@link RouteSegmentNoteInfo}.</p>
 *
 */
class RouteSegmentNoteInfoEntity implements RouteSegmentNoteInfo {

    /**
     * Null when the note has no "key" entry, and a null key never matches PUSHBIKE.
     */
    @SerializedName("key") private String key;
    @SerializedName("value") private String value;
    @SerializedName("type") private String type;
    @SerializedName("txtS") private String txtS;

    @Override
    public String value() {
        return value;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String txtS() {
        return txtS;
    }
}
