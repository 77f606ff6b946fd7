/*
 * List entry for the route's end point, holding the chosen Location and whether it is the user's
 * own position. It always reports view type 2 and never carries a via point.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.map.ViaLocation;

public class NavigationWaypointAdapterItemEnd implements NavigationWaypointAdapterItem {
    private final Location location;
    private final boolean isOwnLocation;


    public NavigationWaypointAdapterItemEnd(Location location, boolean isOwnLocation) {
        this.location = location;
        this.isOwnLocation = isOwnLocation;
    }

    @Override
    public boolean isLatLngLocation() {
        // True for coordinate-only points: a location of type "UNKNOWN" or "ROUTE", or the user's
        // own position. Any other type gives false.
        return this.location.type().equals("UNKNOWN")  || this.location.type().equals("ROUTE") || this.isOwnLocation;
    }

    @Override
    public boolean isOwnLocation() {
        return this.isOwnLocation;
    }

    @Override
    public Location waypoint() {
        return location;
    }

    @Override
    public int type() {
        return 2;
    }

    @Override
    public ViaLocation viaPoint() {
        return null;
    }
}
