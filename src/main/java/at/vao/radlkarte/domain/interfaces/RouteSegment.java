/*
 * Serializable navigation step with a maneuver id, polyS and polyE values, an ori string,
 * distance, street name, navigation text, a note and a pushbike flag.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;

public interface RouteSegment extends Serializable {

    String manuverIdentifier();

    Integer polyS();

    Integer polyE();

    String ori();

    Long distance();

    String streetName();

    String rType();

    String navigationText();

    RouteSegmentNote note();

    boolean isPushbikeSegment();

}
