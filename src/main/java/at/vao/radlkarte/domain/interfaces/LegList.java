/*
 * Serializable wrapper around the ordered list of legs that make up a trip.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;
import java.util.List;

public interface LegList extends Serializable {

    List<Leg> legs();

}
