/*
 * Graph geometry made of a type string and its list of coordinates.
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface RouteGraphGeometry {

    String type();
    List<Coordinate> coordinates();
}
