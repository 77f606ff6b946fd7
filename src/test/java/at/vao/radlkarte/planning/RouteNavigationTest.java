/*
 * Tests navigation of a predefined route in the route flavour. navigate() loads a route by id
 * through the LoadRoute use case, opens RouteDetailActivity with it, taps navigate, and starts the
 * RouteMapActivity intent that screen produced, waiting until the trip along the route is drawn.
 * The GPS provider is enabled in setUp, and a simulated fix sets the own position before each
 * plan. One test follows Start on a one-way route through the return-trip sheet to
 * NavigationActivity; the other follows Start on a circuit through the direction-change dialog.
 */
package at.vao.radlkarte.planning;

import static at.vao.radlkarte.planning.Planning.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.mapbox.geojson.Point;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.routes.LoadRoute;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.map.navigation_overview.returntrip.ReturnTripBottomSheetDialogFragment;
import at.vao.radlkarte.feature.navigation.NavigationActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;

/** Navigate a predefined route from its detail screen (route flavour). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RouteNavigationTest {

    /**
     * Shared by setUp, navigate and the first test, which all feed simulated fixes through its
     * shadow.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS in the shadow before any fix is simulated for that provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** A one-way route (Tauernradweg): planned along the route from the own position; Start offers the return trip first, again after its open sheet closed on a recreated screen. */
    @Test
    public void oneWayRouteOffersTheReturnTrip() {
        ActivityController<RouteMapActivity> controller = navigate("SBG-RR-0801", 47.8010, 13.0440);
        RouteMapActivity activity = controller.get();
        // The planned trip must pass within 100 m of a fixed point on its way.
        assertTrue(passes(route(activity), Point.fromLngLat(13.0525, 47.7964)));
        // A predefined route offers no bicycle type choice.
        assertEquals(View.GONE, activity.findViewById(R.id.action_cycling_bicycle_type).getVisibility());

        activity.findViewById(R.id.action_start).performClick();
        sheet(activity, ReturnTripBottomSheetDialogFragment.class);
        // After recreate the return-trip sheet must be gone from the new screen's fragments.
        controller.recreate(); // e.g. a rotation: the sheet cannot get its listener back
        idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof ReturnTripBottomSheetDialogFragment));
        // The second Start therefore runs on a newly planned screen at the same own position.
        activity = navigate("SBG-RR-0801", 47.8010, 13.0440).get(); // the recreated planning screen closes as well
        activity.findViewById(R.id.action_start).performClick();
        ReturnTripBottomSheetDialogFragment sheet = sheet(activity, ReturnTripBottomSheetDialogFragment.class);
        View returnMap = sheet.getDialog().findViewById(R.id.map_return_trip);
        // The sheet has its own map view; map() reads it again on each poll until its line source
        // holds points.
        waitFor("the return trip", () -> map(returnMap).getStyle() != null && !line(map(returnMap).getStyle(), "line-source").isEmpty());
        List<Point> back = line(map(returnMap).getStyle(), "line-source");
        // The return trip must come within 100 m of the own position set by navigate().
        assertTrue(passes(back, Point.fromLngLat(13.0440, 47.8010)));

        // A fresh fix at the start is delivered before the return trip is declined.
        shadowOf(locationManager).simulateLocation(fix(47.8010, 13.0440));
        idle();
        // Declining the return trip must start NavigationActivity, read from the shadow's queue of
        // started intents.
        tapIn(sheet, R.id.action_no_return_trip);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A circuit (Salzach city loop): the first Start explains the direction change; changing it plans the loop the other way round. */
    @Test
    public void circuitChangesDirection() {
        Activity activity = navigate("SBG-RR-0101", 47.8012, 13.0450).get();
        // Points of the first plan, kept to tell the reversed trip apart.
        List<Point> towards = route(activity);

        activity.findViewById(R.id.action_start).performClick();
        waitFor("the explanation", () -> dialog() != null && dialog().isShowing());
        assertEquals(activity.getString(R.string.navigation_overview_dialog_message_change_explain_direction),
                ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The trip counts as changed once it is drawn and differs from the first plan point for
        // point.
        waitFor("the trip the other way round", () -> tripShown(activity) && !route(activity).equals(towards));
        // towards: the northern bank first; the other way round: the southern one first
        assertTrue(near(towards, 13.0405, 47.8085) < near(towards, 13.0512, 47.7962));
        assertTrue(near(route(activity), 13.0405, 47.8085) > near(route(activity), 13.0512, 47.7962));
        // Accepting the change re-plans on the same screen; no activity is started.
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }

    /** Opens the route's detail screen at the given own position, taps "navigate" and follows to the planned trip. */
    private ActivityController<RouteMapActivity> navigate(String objectId, double lat, double lon) {
        // The own position is set before the route is loaded and the screens start, so planning
        // can begin from it.
        shadowOf(locationManager).simulateLocation(fix(lat, lon));
        RouteProperty[] found = new RouteProperty[1];
        // The callback stores the route properties; onError leaves the slot null, so waitFor fails
        // after five seconds.
        UseCaseHandler.getInstance().execute(new LoadRoute(), new LoadRoute.RequestValues(objectId, "110"),
                new UseCase.UseCaseCallback<LoadRoute.ResponseValues>() {
                    @Override
                    public void onSuccess(LoadRoute.ResponseValues response) {
                        found[0] = response.route().routeProperties();
                    }

                    @Override
                    public void onError(LoadRoute.ResponseValues response) {
                    }
                });
        waitFor("the route", () -> found[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class).putExtra("route", found[0]);
        Activity detail = start(RouteDetailActivity.class, intent).get();
        // The detail screen counts as ready once its route chart has data.
        waitFor("the route's graph", () -> ((LineChart) detail.findViewById(R.id.graph_route_detail)).getData() != null);
        detail.findViewById(R.id.action_route_detail_navigate).performClick();
        // The navigate tap only records the intent in Robolectric; the test starts that same
        // intent so its extras reach the planning screen.
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());

        ActivityController<RouteMapActivity> controller = start(RouteMapActivity.class, map);
        Activity activity = controller.get();
        waitFor("the trip along the route", () -> style(activity) != null && tripShown(activity));
        // The planning screen's toolbar must show the route's title as title(null) gives it.
        assertEquals(found[0].title(null), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Besides the planned trip, the route itself is drawn in the routeline source.
        assertFalse(line(style(activity), "routeline-source").isEmpty());
        return controller;
    }

    /** Index of the first line point within 100 m of the place. */
    private static int near(List<Point> line, double lon, double lat) {
        for (int i = 0; i < line.size(); i++) {
            // Each point is tested alone by passing passes() a one-element sublist.
            if (passes(line.subList(i, i + 1), Point.fromLngLat(lon, lat))) return i;
        }
        // Fails the test instead of returning an index, so a missing place never enters the
        // comparison.
        throw new AssertionError("the line does not pass " + lat + ", " + lon);
    }

    private static Location fix(double lat, double lon) {
        // A GPS fix at the given place with 5 m accuracy, stamped with the current wall-clock
        // time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
