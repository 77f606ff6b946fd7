/*
 * Serializable note block of a leg location, in which both the note list and the weather string
 * may be null.
 */
package at.vao.radlkarte.domain.interfaces;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public interface LegLocationNote extends Serializable {

    @Nullable List<LegLocationNoteInfo> noteList();

    @Nullable String getWeather();

}
