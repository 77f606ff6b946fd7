/*
 * Adapts a RouteProperty to a RouteMapMarker. The id, title and start position come from the
 * route, and the marker drawables are chosen from the route's category string.
 */
package at.vao.radlkarte.feature.home;

import at.vao.radlkarte.R;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class RouteMapMarkerItem implements RouteMapMarker {

    /**
     * Every accessor reads through this route, so the marker shows the route's current values.
     */
    private final RouteProperty route;

    public RouteMapMarkerItem(RouteProperty route) {
        this.route = route;
    }


    @Override
    public String id() {
        return route.objectId();
    }

    @Override
    public LatLng startPosition() {
        return route.startPosition();
    }

    @Override
    public int imageResId() {
        // "5019", "5020", "5021" and "5022" map to their own drawables; "-1", "5999", "9999" and
        // any other value fall back to the classic drawable. A null category makes the String
        // switch throw NullPointerException.
        switch (route.category()) {
            case "5019":
                return R.drawable.map_route_radwandern;

            case "5020":
                return R.drawable.map_route_mountainbike;

            case "5021":
                return R.drawable.map_route_singletrail;

            case "5022":
                return R.drawable.map_route_rennrad;

            case "-1":
                return R.drawable.map_route_classic;

            case "5999":
                return R.drawable.map_route_classic;

            case "9999":
                return R.drawable.map_route_classic;
        }

        return R.drawable.map_route_classic;
    }

    @Override
    public int activeImageResId() {
        // Uses the same codes as imageResId with the active variants, so both methods need to
        // change together.
        switch (route.category()) {
            case "5019":
                return R.drawable.map_route_radwandern_active;

            case "5020":
                return R.drawable.map_route_mountainbike_active;

            case "5021":
                return R.drawable.map_route_singletrail_active;

            case "5022":
                return R.drawable.map_route_rennrad_active;

            case "-1":
                return R.drawable.map_route_classic_active;

            case "5999":
                return R.drawable.map_route_classic_active;

            case "9999":
                return R.drawable.map_route_classic_active;
        }

        return R.drawable.map_route_classic_active;
    }

    @Override
    public String title() {
        // Passes null to the route's title method.
        return route.title(null);
    }

    @Override
    public RouteProperty route() {
        return route;
    }
}
