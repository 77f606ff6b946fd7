/*
 * Drives the route flavour's main screen through its Home tab under Robolectric and checks what
 * map taps lead to: the route detail, reached from a marker's info window or from the list sheet
 * of overlapping routes, the filter screen, and the planning screen with a geocoded point as
 * destination. Every test first calls startHome, which builds RouteMainActivity, opens Home, feeds
 * a fix, moves the camera and waits for route data. startHome stores the controller, activity and
 * map in fields that the rest of the test reads. Taps, waits and looper runs come from the helpers
 * imported from HomeTest.
 */
package at.vao.radlkarte.home;

import static at.vao.radlkarte.home.HomeTest.dialogFragment;
import static at.vao.radlkarte.home.HomeTest.idle;
import static at.vao.radlkarte.home.HomeTest.mapAt;
import static at.vao.radlkarte.home.HomeTest.row;
import static at.vao.radlkarte.home.HomeTest.simulateFix;
import static at.vao.radlkarte.home.HomeTest.tap;
import static at.vao.radlkarte.home.HomeTest.tapScreen;
import static at.vao.radlkarte.home.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.feature.filter.FilterActivity;
import at.vao.radlkarte.feature.home.RouteHomeFragment;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;

/** Home map of the route flavour: routes on the map, a named map point as destination. */
@RunWith(RobolectricTestRunner.class)
public class RouteHomeTest {

    /**
     * The fix fed in startHome, and the point mapAt is given; the camera then moves to each test's
     * own point, so the tapped spots do not depend on this fix.
     */
    private static final LatLng MIRABELL = new LatLng(47.8058, 13.0425);

    /**
     * Set by startHome; the recreate test reads the rebuilt activity through controller.get(),
     * because main still refers to the destroyed instance.
     */
    private ActivityController<RouteMainActivity> controller;
    private RouteMainActivity main;
    /**
     * The Home fragment's map; every source, layer and image lookup in the tests goes through its
     * style.
     */
    private MapboxMap map;

    /**
     * Runs before every test so that each one starts without state left behind by another.
     */
    @Before
    public void setUp() throws Exception {
        AppStart.host();
        HomeTest.freshProcess();
    }

    /** Routes show as markers and lines; a tapped marker opens its info window, which opens the route detail. */
    @Test
    public void routeMarkerOpensInfoWindowAndDetail() throws Exception {
        // The camera is centred at zoom 15 on the very point tapped next, so the projection places
        // that point at a known spot on the screen.
        startHome(new LatLng(47.8055, 13.0431), 15);
        assertNotNull(map.getStyle().getSource("line-source"));
        LatLng wallersee = new LatLng(47.8055, 13.0431);
        tap(main, map, wallersee);
        // The info window appears later as an image in the style, so waitFor polls until both the
        // layer and that bitmap exist; without the wait, the width and height below would be read
        // from null.
        waitFor(() -> map.getStyle().getLayer("route-info-window-layer") != null && infoWindow() != null);
        Bitmap window = infoWindow();
        PointF p = map.getProjection().toScreenLocation(wallersee);
        float density = main.getResources().getDisplayMetrics().density;
        // The tap is placed relative to the marker's screen point: 28 dp left and 16 dp up, then
        // half the bitmap's width right and half its height up; density converts dp to pixels.
        // With density 2 and a 200×100 window this gives x = p.x − 56 + 100 and y = p.y − 32 − 50.
        tapScreen(main, p.x - 28 * density + window.getWidth() / 2f, p.y - 16 * density - window.getHeight() / 2f);
        // A tap that misses the window starts nothing, so this is null and the next line throws
        // instead of failing an assertion.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the route as a serializable extra under "route", and its
        // objectId tells which marker was hit.
        assertEquals("SBG-RB-0601", ((RouteProperty) detail.getSerializableExtra("route")).objectId());
    }

    /** Overlapping routes open the list sheet, whose row opens the detail; the filter button opens the filter. */
    @Test
    public void overlappingRoutesListAndFilter() throws Exception {
        startHome(new LatLng(47.80125, 13.0445), 15);
        tap(main, map, new LatLng(47.80125, 13.0445));
        waitFor(() -> dialogFragment(main) != null);
        RecyclerView list = dialogFragment(main).getDialog().findViewById(R.id.list_multiple_routes);
        // The rows bind after the sheet shows; waiting for exactly two children makes sure both
        // routes are in the list before row() searches it.
        waitFor(() -> list.getChildCount() == 2);
        View tauern = row(list, "Tauern cycle path Salzburg – Hallein");
        assertNotNull(row(list, "Salzach city loop"));
        ((View) tauern.getParent()).performClick();
        // Runs the queued looper work, so the started activity is recorded before it is read.
        idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SBG-RR-0801", ((RouteProperty) detail.getSerializableExtra("route")).objectId());

        main.findViewById(R.id.action_route_filter).performClick();
        idle();
        Intent filter = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(filter.hasExtra("key-routeFilter"));
        // After these steps the style must have no "cluster_source".
        assertNull(map.getStyle().getSource("cluster_source"));
    }

    /** An open list sheet of overlapping routes closes on a recreated screen (e.g. a rotation). */
    @Test
    public void overlappingRoutesListClosesOnRecreate() throws Exception {
        startHome(new LatLng(47.80125, 13.0445), 15);
        tap(main, map, new LatLng(47.80125, 13.0445));
        waitFor(() -> dialogFragment(main) != null);
        // recreate destroys and rebuilds the activity the way a configuration change does; the
        // sheet must not come back in the new instance.
        controller.recreate();
        idle();
        assertNull(dialogFragment(controller.get()));
    }

    /** Route flavour: a tapped point with a known address is offered by name and becomes the destination. */
    @Test
    @Config(shadows = RouteHomeTest.AddressGeocoder.class)
    public void namedMapPointBecomesDestination() throws Exception {
        LatLng point = new LatLng(47.8111, 13.0611);
        startHome(point, 11.9);
        // The text in the sheet comes from the AddressGeocoder shadow, so it has to contain the
        // street and number from its address line.
        tap(main, map, point);
        waitFor(() -> dialogFragment(main) != null);
        String offer = ((TextView) dialogFragment(main).getDialog().findViewById(R.id.output_home_position_as)).getText().toString();
        assertTrue(offer, offer.contains("Vogelweiderstraße 44"));
        dialogFragment(main).getDialog().findViewById(R.id.action_home_position_as_stop).performClick();
        idle();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), plan.getComponent().getClassName());
        // The plan intent marks the point with key-isStop false and carries it as a Location under
        // key-location; its name is kept for comparison with the planning screen.
        assertFalse(plan.getBooleanExtra("key-isStop", true));
        String name = ((at.vao.radlkarte.domain.interfaces.Location) plan.getSerializableExtra("key-location")).name();

        // The planning screen is built from the very intent that Home started, so it gets the same
        // extras.
        AppCompatActivity planning = Robolectric.buildActivity(RouteMapActivity.class, plan).setup().get();
        RecyclerView waypoints = planning.findViewById(R.id.list_navigation_inputs);
        // getChildAt(1) is null until more than one waypoint row is bound; row 1 shows the
        // destination.
        waitFor(() -> waypoints.getChildCount() > 1);
        assertEquals(name, ((TextView) waypoints.getChildAt(1).findViewById(R.id.input_waypoint_location)).getText().toString());
    }

    /** The device's geocoder knowing the address at the tapped point. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Replaces Geocoder.getFromLocation only in the test that names this shadow; for any
         * coordinates it returns the same single address and ignores maxResults, so the result
         * does not depend on exactly where the tap lands.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.GERMANY);
            address.setCountryCode("AT");
            address.setCountryName("Österreich");
            address.setThoroughfare("Vogelweiderstraße");
            address.setAddressLine(0, "Vogelweiderstraße 44, 5020 Salzburg, Österreich");
            return Collections.singletonList(address);
        }
    }

    // --- helpers

    /** Starts the main screen, opens the Home tab, gets a fix there and zooms the map to it. */
    private void startHome(LatLng at, double zoom) throws Exception {
        // setup carries the activity through create, start and resume; idle then drains the posted
        // work before the Home tab is clicked.
        controller = Robolectric.buildActivity(RouteMainActivity.class).setup();
        main = controller.get();
        idle();
        main.findViewById(R.id.navigation).findViewById(R.id.action_home).performClick();
        idle();
        // Every later map lookup assumes that the container now holds RouteHomeFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RouteHomeFragment);
        simulateFix(MIRABELL.getLatitude(), MIRABELL.getLongitude());
        map = mapAt(main, MIRABELL);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, zoom));
        // querySourceFeatures(null) applies no filter; waiting until the clustered source exists
        // and has features makes sure the route data is loaded before any tap.
        waitFor(() -> map.getStyle().getSource("cluster_source") != null
                && !((GeoJsonSource) map.getStyle().getSource("cluster_source")).querySourceFeatures(null).isEmpty());
    }

    /**
     * Returns the image named by the infoWindowId of the first feature in the selected-marker
     * source that has one. It returns null while the style is missing, while the source is absent
     * or is not a GeoJsonSource, or while no feature has that property, which lets waitFor poll
     * it.
     */
    private Bitmap infoWindow() {
        if (map.getStyle() == null || !(map.getStyle().getSource("route-marker-selected-source") instanceof GeoJsonSource)) return null;
        for (Feature f : ((GeoJsonSource) map.getStyle().getSource("route-marker-selected-source")).querySourceFeatures(null)) {
            if (f.hasProperty("infoWindowId")) return map.getStyle().getImage(f.getStringProperty("infoWindowId"));
        }
        return null;
    }
}
