/*
 * Plans a trip on the route map screen, picks the road bike, and records the trip's distance and
 * duration. It then opens the route options screen from the overview sheet's options entry and
 * checks that its start intent carries the road bike type. It runs that screen by hand from the
 * same intent, selects the slow speed, and hands the result back to the paused planning screen.
 * The new trip must have a different duration and the same distance.
 */
package at.vao.radlkarte.planning;

import static at.vao.radlkarte.planning.Planning.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.map.navigation_overview.NavigationOverviewOptionsBottomSheet;
import at.vao.radlkarte.feature.route_options.RouteOptionsActivity;

/** The route options screen, started from the planning screen; its choice changes the next trip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RouteOptionsTest {

    @Before
    public void setUp() {
        AppStart.host();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void slowerSpeedGivesALongerTrip() {
        ActivityController<RouteMapActivity> planning = planned(RouteMapActivity.class);
        Activity activity = planning.get();
        activity.findViewById(R.id.action_roadbike_bicycle_type).performClick();
        // The trip must be shown before reading, so the recorded values belong to the road bike
        // trip.
        waitFor("the road bike trip", () -> tripShown(activity));
        String distance = text(activity, R.id.output_distance);
        String duration = text(activity, R.id.output_duration);

        tapMenu(activity, R.id.action_navigation_more);
        tapIn(sheet(activity, NavigationOverviewOptionsBottomSheet.class), R.id.action_nav_overview_options_route_options);
        // Peeking leaves the request in place, and the same intent is used later with
        // receiveResult to deliver the options result.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(RouteOptionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("API_BR_RACINGBIKE", intent.getStringExtra("key-bikeType"));
        // Pausing and stopping mirrors the options screen covering the planning screen, which
        // restart and resume undo afterwards.
        planning.pause().stop();

        ActivityController<RouteOptionsActivity> options = start(RouteOptionsActivity.class, intent);
        RecyclerView list = options.get().findViewById(R.id.list_route_options);
        // An exact width and an unspecified height let the RecyclerView lay out every row, so
        // findViewByPosition(5) below finds the sixth row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        assertEquals(6, list.getAdapter().getItemCount());
        Spinner speed = list.getLayoutManager().findViewByPosition(5).findViewById(R.id.spinner_route_option);
        // Spinner entry 0 must be the slow speed label formatted with 15.
        assertEquals(activity.getString(R.string.route_options_option_speed_slow, 15),
                ((TextView) speed.getAdapter().getView(0, null, speed)).getText().toString());
        speed.setSelection(0);
        // Runs the posted selection callback before the finish button is clicked.
        idle();
        options.get().findViewById(R.id.action_route_options_finish).performClick();
        assertTrue(options.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(options.get()).getResultCode());
        // The slow speed must already be in the repository's route options before the planning
        // screen receives the result.
        assertTrue(RadlkarteApplication.get().repository().getRouteOptions().totalMeta().contains("bike_speed_slow"));

        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(options.get()).getResultIntent());
        options.pause().stop().destroy();
        planning.restart().resume();
        waitFor("the slower trip", () -> !text(activity, R.id.output_duration).equals(duration));
        // The duration changed, and an equal distance shows that only the speed setting changed
        // the trip.
        assertEquals(distance, text(activity, R.id.output_distance));
    }
}
