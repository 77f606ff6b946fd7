/*
 * Graph feature combining a type, id, geometry name, route properties and graph geometry.
 */
package at.vao.radlkarte.domain.interfaces;

public interface RouteGraphInfo {

    String type();
    String id();
    String geometryName();
    RouteProperty routeProperties();
    RouteGraphGeometry geometry();

}
