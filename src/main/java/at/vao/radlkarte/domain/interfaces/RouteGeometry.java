/*
 * Route geometry made of a type string and an ordered list of coordinates.
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface RouteGeometry {

    String type();
    List<Coordinate> coordinates();

}
