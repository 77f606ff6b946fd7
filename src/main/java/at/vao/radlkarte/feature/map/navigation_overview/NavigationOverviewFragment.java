package at.vao.radlkarte.feature.map.navigation_overview;

import androidx.annotation.NonNull;

import at.vao.radlkarte.domain.interfaces.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Route overview screen of the flavour without route support (layout fragment_navigation_overview,
 * no bicycle-type buttons). Every trip is planned for the plain bike filter.
 */
public class NavigationOverviewFragment extends BaseNavigationOverviewFragment {

    public static NavigationOverviewFragment newInstance() {
        return new NavigationOverviewFragment();
    }

    /**
     * Start new navigation with the given location as start or end location.
     */
    public static NavigationOverviewFragment newInstance(Location location, boolean isStartLocation) {
        NavigationOverviewFragment fragment = new NavigationOverviewFragment();
        if (isStartLocation) {
            fragment.presenter.setStartLocation(location, false);
        } else {
            fragment.presenter.setEndLocation(location, false);
        }
        fragment.isRouteNavigation = false;
        return fragment;
    }

    /**
     * Opens a cached trip by id.
     */
    public static NavigationOverviewFragment newInstance(String uniqueId) {
        NavigationOverviewFragment fragment = new NavigationOverviewFragment();
        fragment.loadCachedTrip = true;
        fragment.uniqueId = uniqueId;
        return fragment;
    }

    /**
     * There is no type to choose here: without route support any category gives the plain bike
     * filter, and the route is loaded at once.
     */
    @Override
    public void showBicycleTypeSelectionDialog() {
        presenter.setGroupFilter("9999");
        if (!loadCachedTrip || uniqueId == null) {
            presenter.loadRoute();
        }
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // As in the route flavour: the presenter looks up the tapped point, the base class marks it.
        presenter.onClickedPointOnMap(point);
        return super.onMapClick(point);
    }
}
