/*
 * Holds a single note of a leg location as value, key, type and txtS strings taken straight from
 * the JSON. LegLocationNoteEntity scans these entries by key to find the weather value.
 */
package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.LegLocationNoteInfo;

import com.google.gson.annotations.SerializedName;

class LegLocationNoteInfoEntity implements LegLocationNoteInfo {
    @SerializedName("value")
    private String value;

    @SerializedName("key")
    private String key;

    @SerializedName("type")
    private String type;

    /**
     * The field and its accessor keep the JSON name txtS as it stands.
     */
    @SerializedName("txtS")
    private String txtS;

    @Override
    public String value() {
        return this.value;
    }

    @Override
    public String key() {
        return this.key;
    }

    @Override
    public String type() {
        return this.type;
    }

    @Override
    public String txtS() {
        return this.txtS;
    }
}
