/*
 * Wrapper around a list of route graph properties, returned by routeDetails().
 */
package at.vao.radlkarte.domain.interfaces;

import java.util.List;

public interface RouteGraphData {

    List<RouteGraphProperty> routeDetails();
}
