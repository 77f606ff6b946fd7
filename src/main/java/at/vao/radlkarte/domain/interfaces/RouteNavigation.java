/*
 * Serializable navigation request for a route: start, end and center locations, category, name,
 * route id, and flags for circuit, one-way and whether to use the cycle route id.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;

public interface RouteNavigation extends Serializable {

    Location startLocation();

    Location endLocation();

    Location centerLocation();

    String category();

    String name();

    String routeVooId();

    boolean circuit();

    boolean oneWay();

    boolean useCycleRouteId();
}
