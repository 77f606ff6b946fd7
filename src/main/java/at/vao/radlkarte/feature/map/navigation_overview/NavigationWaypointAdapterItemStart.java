/*
 * List entry for the route's start point, holding the chosen Location and an own-position flag. It
 * reports view type 0, below the via entry's 1 and the end entry's 2, and never carries a via
 * point.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.map.ViaLocation;

public class NavigationWaypointAdapterItemStart implements NavigationWaypointAdapterItem {
    private final Location location;
    private final boolean isOwnLocation;
    public NavigationWaypointAdapterItemStart(Location location, boolean isOwnLocation) {
        this.location = location;
        this.isOwnLocation = isOwnLocation;
    }

    @Override
    public boolean isLatLngLocation() {
        // Same rule as the end entry: an "UNKNOWN" or "ROUTE" type, or the user's own position,
        // counts as a bare coordinate.
        return this.location.type().equals("UNKNOWN") || this.location.type().equals("ROUTE") ||this.isOwnLocation;
    }

    @Override
    public boolean isOwnLocation() {
        return this.isOwnLocation;
    }

    @Override
    public Location waypoint() {
        return this.location;
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public ViaLocation viaPoint() {
        return null;
    }


}
