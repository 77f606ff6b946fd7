/*
 * Wraps one route adapter item as a list entry of type 1. location() returns null, so type() tells
 * the list which of the two accessors holds data.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

public class FavoriteRouteAdapterItem implements FavoriteAdapterItem {

    private final RouteAdapterItem route;

    public FavoriteRouteAdapterItem(RouteAdapterItem route) {
        this.route = route;
    }

    @Override
    public RouteAdapterItem route() {
        return route;
    }

    @Override
    public Location location() {
        return null;
    }

    @Override
    public int type() {
        return 1;
    }
}
