/*
 * Route that also carries its full geometry of coordinates.
 */
package at.vao.radlkarte.domain.interfaces;

public interface RouteComplete extends Route {

    RouteGeometry geometry();
}
