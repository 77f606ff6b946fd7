/*
 * Route properties paired with a unique id and a list of graph data properties.
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface RouteDetail {

    String uniqueId();

    RouteProperty routeDetail();

    List<RouteGraphProperty> graphData();

}
