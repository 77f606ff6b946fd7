/*
 * Single segment note entry with type, key, value and txtS strings.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;

public interface RouteSegmentNoteInfo extends Serializable {

    String type();

    String key();

    String value();

    String txtS();

}
