/*
 * Immutable navigation data handed to the map screen: start, end and optional center points
 * wrapped as location entities, plus category, route ids, circuit and one-way flags, and the route
 * name.
 */
package at.vao.radlkarte.feature.routedetail;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteNavigation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stores the routing data.
 */
class RouteNavigationEntity implements RouteNavigation {

    private final Location startLocation;
    private final Location endLocation;
    private final String category;
    private final String vooId;
    private final boolean isCircuit;
    private final boolean isOneWay;
    private final Location centerLocation;
    private final String name;
    private final boolean useCycleRouteId;

    /**
     * This ten-argument form always sets useCycleRouteId to true; start and end coordinates must
     * not be null, since each one is wrapped at once.
     */
    RouteNavigationEntity(String startName, LatLng startLocation, String endName, LatLng endLocation, String category,
                          String vooId, boolean isCircuit, boolean isOneWay, LatLng centerLocation, String routeName) {
        this.startLocation = new RouteLocationEntity(startName, startLocation);
        this.endLocation = new RouteLocationEntity(endName, endLocation);
        this.category = category;
        this.vooId = vooId;
        this.isCircuit = isCircuit;
        this.isOneWay = isOneWay;

        // The center is optional: a null coordinate gives a null centerLocation, and any other
        // coordinate is wrapped under the label "center".
        if (centerLocation != null) {
            this.centerLocation = new RouteLocationEntity("center", centerLocation);
        } else {
            this.centerLocation = null;
        }

        // The route name is kept separately from the start and end location names.
        this.name = routeName;
        this.useCycleRouteId = true;
    }

    /**
     * This eleven-argument form lets the caller choose useCycleRouteId; navigateSingletrail passes
     * it through.
     */
    RouteNavigationEntity(String startName, LatLng startLocation, String endName, LatLng endLocation, String category,
                          String vooId, boolean isCircuit, boolean isOneWay, LatLng centerLocation, String routeName, boolean useCycleRouteId) {
        this.startLocation = new RouteLocationEntity(startName, startLocation);
        this.endLocation = new RouteLocationEntity(endName, endLocation);
        this.category = category;
        this.vooId = vooId;
        this.isCircuit = isCircuit;
        this.isOneWay = isOneWay;

        if (centerLocation != null) {
            this.centerLocation = new RouteLocationEntity("center", centerLocation);
        } else {
            this.centerLocation = null;
        }

        this.name = routeName;
        this.useCycleRouteId = useCycleRouteId;
    }

    @Override
    public Location startLocation() {
        return startLocation;
    }

    @Override
    public Location endLocation() {
        return endLocation;
    }

    @Override
    public String category() {
        return category;
    }

    @Override
    public String routeVooId() {
        return vooId;
    }

    @Override
    public boolean circuit() {
        return isCircuit;
    }

    @Override
    public boolean oneWay() {
        return isOneWay;
    }

    @Override
    public Location centerLocation() {
        return centerLocation;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean useCycleRouteId() {
        return useCycleRouteId;
    }
}
