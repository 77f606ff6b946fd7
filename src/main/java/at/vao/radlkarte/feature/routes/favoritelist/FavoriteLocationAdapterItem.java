/*
 * Wraps one saved location as a list entry of type 0. route() returns null, so callers check
 * type() before choosing which accessor to read.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

public class FavoriteLocationAdapterItem implements FavoriteAdapterItem {

    private final Location location;

    public FavoriteLocationAdapterItem(Location location) {
        this.location = location;
    }

    @Override
    public RouteAdapterItem route() {
        return null;
    }

    @Override
    public Location location() {
        return location;
    }

    @Override
    public int type() {
        return 0;
    }
}
