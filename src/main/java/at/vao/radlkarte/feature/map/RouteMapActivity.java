/*
 * Chooses the RouteNavigationOverviewFragment from the start extras in priority order: predefined
 * route, saved trip ID, single location, or nothing.
 */
package at.vao.radlkarte.feature.map;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteNavigation;
import at.vao.radlkarte.feature.map.navigation_overview.RouteNavigationOverviewFragment;

/**
 * Route planning in the route flavour: free planning, a saved trip, or navigation along a
 * predefined route ("key-route").
 */
public class RouteMapActivity extends BaseMapActivity {

    /**
     * Extra holding a Serializable RouteNavigation; it takes precedence over all other extras.
     */
    public static final String KEY_ROUTE = "key-route";

    @Override
    protected Fragment createOverviewFragment(Bundle extras) {
        // instanceof is false for a missing (null) value too, so an absent or wrongly typed extra
        // falls through to the next case.
        if (extras.getSerializable(KEY_ROUTE) instanceof RouteNavigation) {
            return RouteNavigationOverviewFragment.newInstance((RouteNavigation) extras.getSerializable(KEY_ROUTE));
        } else if (extras.getString(KEY_TRIP_ID) != null) {
            return RouteNavigationOverviewFragment.newInstance(extras.getString(KEY_TRIP_ID));
        } else if (extras.getSerializable(KEY_LOCATION) instanceof Location) {
            // KEY_IS_STOP defaults to false, which makes the location the destination.
            return RouteNavigationOverviewFragment.newInstance((Location) extras.getSerializable(KEY_LOCATION), extras.getBoolean(KEY_IS_STOP, false));
        }
        return RouteNavigationOverviewFragment.newInstance();
    }
}
