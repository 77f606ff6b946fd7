/*
 * Segment note holding a list of entries, with a check for whether a pushbike note is present.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;
import java.util.List;

public interface RouteSegmentNote extends Serializable {

    List<RouteSegmentNoteInfo> noteList();

    boolean containsPushbike();

}
