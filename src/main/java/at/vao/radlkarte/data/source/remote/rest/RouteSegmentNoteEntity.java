package at.vao.radlkarte.data.source.remote.rest;

import at.vao.radlkarte.domain.interfaces.RouteSegmentNote;
import at.vao.radlkarte.domain.interfaces.RouteSegmentNoteInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation detail of serialization.
 *
 * <p>This is a context free POJO implementation of
 * {@link RouteSegmentNote}, wherein the {@link RouteSegmentNoteInfo} types
 * are used.</p>
 *
 */
class RouteSegmentNoteEntity implements RouteSegmentNote {
    @SerializedName("Note") private ArrayList<RouteSegmentNoteInfoEntity> notes;

    @Override
    public List<RouteSegmentNoteInfo> noteList() {
        // Returns a copy, so callers cannot change the parsed notes.
        if (notes == null) return new ArrayList<>();
        return new ArrayList<>(notes);
    }

    @Override
    public boolean containsPushbike() {
        // The segment counts as pushing if any note key equals "PUSHBIKE" in any case, for example
        // "pushbike".
        for(RouteSegmentNoteInfo info : noteList()) {
            if("PUSHBIKE".equalsIgnoreCase(info.key())) {
                return true;
            }
        }
        return false;
    }
}
