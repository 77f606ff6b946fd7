/*
 * Route properties extended with the list of coordinates that make up the graph.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;
import java.util.List;

public interface RouteGraphProperty extends RouteProperty, Serializable {

    List<Coordinate> coordinates();
}
