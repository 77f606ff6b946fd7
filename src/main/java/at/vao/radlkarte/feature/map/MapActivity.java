/*
 * Picks the overview fragment from the start extras, which BaseMapActivity replaces with an empty
 * Bundle when the intent has none.
 */
package at.vao.radlkarte.feature.map;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.map.navigation_overview.NavigationOverviewFragment;

/**
 * Route planning in the flavour without route support: free planning or a saved trip.
 */
public class MapActivity extends BaseMapActivity {

    @Override
    protected Fragment createOverviewFragment(Bundle extras) {
        // Order matters: a saved trip ID wins over a location, and a location without KEY_IS_STOP
        // becomes the destination; with neither, planning starts empty.
        if (extras.getString(KEY_TRIP_ID) != null) {
            return NavigationOverviewFragment.newInstance(extras.getString(KEY_TRIP_ID));
        } else if (extras.getSerializable(KEY_LOCATION) instanceof Location) {
            return NavigationOverviewFragment.newInstance((Location) extras.getSerializable(KEY_LOCATION), extras.getBoolean(KEY_IS_STOP, false));
        }
        return NavigationOverviewFragment.newInstance();
    }
}
