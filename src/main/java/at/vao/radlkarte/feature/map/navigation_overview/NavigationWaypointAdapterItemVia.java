/*
 * List entry for an intermediate stop that wraps a ViaLocation instead of a Location, so
 * waypoint() is null and viaPoint() carries the data. It reports view type 1.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.map.ViaLocation;

public class NavigationWaypointAdapterItemVia implements NavigationWaypointAdapterItem {
    private final ViaLocation viaLocation;

    public NavigationWaypointAdapterItemVia(ViaLocation viaLocation) {
        this.viaLocation = viaLocation;
    }

    @Override
    public boolean isLatLngLocation() {
        // Coordinate-only exactly when the via location reports itself as unknown.
        return this.viaLocation.unknown();
    }

    @Override
    public ViaLocation viaPoint() {
        return this.viaLocation;
    }

    @Override
    public boolean isOwnLocation() {
        return false;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public Location waypoint() {
        return null;
    }

}
