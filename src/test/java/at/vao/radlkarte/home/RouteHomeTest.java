package at.vao.radlkarte.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.feature.filter.FilterActivity;
import at.vao.radlkarte.feature.home.RouteHomeFragment;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;

/** Home map of the route flavour: J11 routes on the map, J10 a named map point as destination. */
@RunWith(RobolectricTestRunner.class)
public class RouteHomeTest {

    private static final LatLng MIRABELL = new LatLng(47.8058, 13.0425);

    private RouteMainActivity main;
    private MapboxMap map;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        HomeTest.freshProcess();
    }

    /** J11: routes show as markers and lines; a tapped marker opens its info window, which opens the route detail. */
    @Test
    public void routeMarkerOpensInfoWindowAndDetail() throws Exception {
        startHome(new LatLng(47.8055, 13.0431), 15);
        assertNotNull(map.getStyle().getSource("line-source"));
        LatLng wallersee = new LatLng(47.8055, 13.0431);
        tap(wallersee);
        waitFor(() -> map.getStyle().getLayer("route-info-window-layer") != null && infoWindow() != null);
        Bitmap window = infoWindow();
        PointF p = map.getProjection().toScreenLocation(wallersee);
        float density = main.getResources().getDisplayMetrics().density;
        tapScreen(p.x - 28 * density + window.getWidth() / 2f, p.y - 16 * density - window.getHeight() / 2f);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SBG-RB-0601", ((RouteProperty) detail.getSerializableExtra("route")).objectId());
    }

    /** J11: overlapping routes open the list sheet, whose row opens the detail; the filter button opens the filter. */
    @Test
    public void overlappingRoutesListAndFilter() throws Exception {
        startHome(new LatLng(47.80125, 13.0445), 15);
        tap(new LatLng(47.80125, 13.0445));
        waitFor(() -> dialogFragment() != null);
        RecyclerView list = dialogFragment().getDialog().findViewById(R.id.list_multiple_routes);
        waitFor(() -> list.getChildCount() == 2);
        View tauern = text(list, "Tauern cycle path Salzburg – Hallein");
        assertNotNull(text(list, "Salzach city loop"));
        ((View) tauern.getParent()).performClick();
        idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SBG-RR-0801", ((RouteProperty) detail.getSerializableExtra("route")).objectId());

        main.findViewById(R.id.action_route_filter).performClick();
        idle();
        Intent filter = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(filter.hasExtra("key-routeFilter"));
        assertTrue(((GeoJsonSource) map.getStyle().getSource("cluster_source")) == null);
    }

    /** J10, route flavour: a tapped point with a known address is offered by name and becomes the destination. */
    @Test
    @Config(shadows = RouteHomeTest.AddressGeocoder.class)
    public void namedMapPointBecomesDestination() throws Exception {
        LatLng point = new LatLng(47.8111, 13.0611);
        startHome(point, 11.9);
        tap(point);
        waitFor(() -> dialogFragment() != null);
        String offer = ((TextView) dialogFragment().getDialog().findViewById(R.id.output_home_position_as)).getText().toString();
        assertTrue(offer, offer.contains("Vogelweiderstraße 44"));
        dialogFragment().getDialog().findViewById(R.id.action_home_position_as_stop).performClick();
        idle();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), plan.getComponent().getClassName());
        assertFalse(plan.getBooleanExtra("key-isStop", true));
        String name = ((at.vao.radlkarte.domain.interfaces.Location) plan.getSerializableExtra("key-location")).name();

        AppCompatActivity planning = Robolectric.buildActivity(RouteMapActivity.class, plan).setup().get();
        RecyclerView waypoints = planning.findViewById(R.id.list_navigation_inputs);
        waitFor(() -> waypoints.getChildCount() > 1);
        assertEquals(name, ((TextView) waypoints.getChildAt(1).findViewById(R.id.input_waypoint_location)).getText().toString());
    }

    /** The device's geocoder knowing the address at the tapped point. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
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
        main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.navigation).findViewById(R.id.action_home).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RouteHomeFragment);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(MIRABELL.getLatitude());
        fix.setLongitude(MIRABELL.getLongitude());
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MapView mapView = main.findViewById(R.id.mapView);
        MapboxMap[] found = new MapboxMap[1];
        mapView.getMapAsync(m -> found[0] = m);
        waitFor(() -> found[0] != null && found[0].getStyle() != null
                && Math.abs(found[0].getCameraPosition().target.getLatitude() - MIRABELL.getLatitude()) < 1e-4);
        map = found[0];
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, zoom));
        waitFor(() -> map.getStyle().getSource("cluster_source") != null
                && !((GeoJsonSource) map.getStyle().getSource("cluster_source")).querySourceFeatures(null).isEmpty());
    }

    private Bitmap infoWindow() {
        if (map.getStyle() == null || !(map.getStyle().getSource("route-marker-selected-source") instanceof GeoJsonSource)) return null;
        for (Feature f : ((GeoJsonSource) map.getStyle().getSource("route-marker-selected-source")).querySourceFeatures(null)) {
            if (f.hasProperty("infoWindowId")) return map.getStyle().getImage(f.getStringProperty("infoWindowId"));
        }
        return null;
    }

    private DialogFragment dialogFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void tap(LatLng position) {
        PointF p = map.getProjection().toScreenLocation(position);
        tapScreen(p.x, p.y);
    }

    private void tapScreen(float x, float y) {
        MapView mapView = main.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
