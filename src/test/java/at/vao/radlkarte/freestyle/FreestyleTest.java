/*
 * Robolectric tests that drive the freestyle feature from start to finish. The flow covers the
 * start map on the main screen's Freestyle tab, the tracking activity fed by simulated GPS fixes,
 * the summary that saves a track, and the Routes tab list that reopens and deletes it. Each test
 * sends fixes with fix(), which first moves the Robolectric clock on by one second, then drains
 * the main looper with idle() or polls with waitFor(). startTracking() builds the service by hand
 * from the intent the activity asked to start. Saved routes are read from the database off the
 * main thread through storedRoutes().
 */
package at.vao.radlkarte.freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.data.db.DbFreestyleRouteEntity;
import at.vao.radlkarte.feature.freestyle.StartFreestyleFragment;
import at.vao.radlkarte.feature.freestyle.overview.FreestyleRouteOverviewFragment;
import at.vao.radlkarte.feature.freestyle.tracking.FreestyleActivity;
import at.vao.radlkarte.feature.routes.RoutesFragment;
import at.vao.radlkarte.services.FreestyleService;

/** Freestyle: start map, tracking, summary with save, list, view and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FreestyleTest {

    /**
     * Base point for every fix. Tests shift only the latitude from here, where 0.001 degrees is
     * about 111 m north.
     */
    private static final double LAT = 47.8012, LON = 13.0448;
    /**
     * Set in setUp() for each test and used to read strings, the location manager and started
     * services.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before the application is read, so each test starts from the state AppStart
        // prepares for the host.
        AppStart.host();
        app = RuntimeEnvironment.getApplication();
    }

    /** The Freestyle tab opens its map at the known location with the routes around it; start opens tracking. */
    @Test
    public void startMapShowsLocationAndRoutesThenStartsTracking() throws Exception {
        // The fix comes before the launch, so the location is already known when the tab opens;
        // the next test covers the fix arriving later.
        fix(LAT, LON, 420, 0);
        Activity main = AppStart.launch();
        Fragment fragment = freestyleTab(main);
        MapboxMap map = map(fragment.getView().findViewById(R.id.map_view));
        // The cluster source is only added after the style has loaded, so the source lookups below
        // would see null without this wait.
        waitFor(() -> map.getStyle() != null && map.getStyle().getSource("cluster_source") != null);
        assertEquals(LAT, map.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(14, map.getCameraPosition().zoom, 1e-6);
        // A non-empty source means the routes around the location were loaded, not just an empty
        // layer.
        assertFalse(((GeoJsonSource) map.getStyle().getSource("cluster_source")).querySourceFeatures(null).isEmpty());

        fragment.getView().findViewById(R.id.action_start).performClick();
        idle(0); // lets ButterKnife's click debounce re-enable clicks
        // Robolectric only records the started intent and does not launch the activity, so the
        // check reads the class name from that recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FreestyleActivity.class.getName(), started.getComponent().getClassName());
    }

    /** With the first fix coming after the tab opened: once the map has moved to it, start opens tracking. */
    @Test
    public void startOpensTrackingOnceALateFirstFixHasMovedTheMap() throws Exception {
        // No fix is given before launch, so the map opens without a known location.
        Activity main = AppStart.launch();
        Fragment fragment = freestyleTab(main);
        MapboxMap map = map(fragment.getView().findViewById(R.id.map_view));
        waitFor(() -> map.getStyle() != null);
        fix(LAT, LON, 420, 0);
        // Start is clicked only after the camera has reached the late fix, because the test covers
        // start behaviour once the map has moved.
        waitFor(() -> Math.abs(map.getCameraPosition().target.getLatitude() - LAT) < 1e-6);
        fragment.getView().findViewById(R.id.action_start).performClick();
        idle(0);
        assertEquals(FreestyleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Selects the Freestyle tab, drains the looper so the fragment transaction is committed, and
     * checks that the container now holds the start fragment.
     */
    private static Fragment freestyleTab(Activity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_freestyle);
        idle(0);
        Fragment fragment = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof StartFreestyleFragment);
        return fragment;
    }

    /** Fixes draw the line and figures; pause keeps fixes out, continue takes them again; stop opens the summary, which closes when rebuilt. */
    @Test
    public void trackingDrawsLineAndFiguresPausesAndStops() throws Exception {
        FreestyleActivity activity = startTracking();
        fix(LAT, LON, 420, 5);
        // Both fixes report 5 m/s, which is 5 × 3.6 = 18 km/h, the value the current speed display
        // is expected to show.
        fix(LAT + 0.001, LON, 425, 5); // 111 m north, 5 m up
        // Sleeps one real second and moves the looper on by one second, so posted updates such as
        // the duration run before the figures are read.
        idle(1000);
        assertEquals(2, line(activity).size());
        assertEquals("18 km/h", activity.binding.outputCurrentSpeed.getText().toString());
        assertEquals("100m", activity.binding.outputDistance.getText().toString());
        assertEquals("425 m", activity.binding.outputAltitude.getText().toString());
        // The elapsed time depends on where the two one-second fix sleeps and idle(1000) fall
        // relative to the tracking start, so a range of seconds is accepted.
        assertTrue(activity.binding.outputDuration.getText().toString().matches("00:0[1-5] min"));

        // While paused, the button offers continue, the next fix adds no point, and the speed
        // shows zero.
        activity.binding.actionTrackingPause.performClick();
        assertEquals(activity.getString(R.string.navigation_continue), activity.binding.actionTrackingPause.getText().toString());
        fix(LAT + 0.002, LON, 430, 5);
        assertEquals(2, line(activity).size());
        assertEquals("0 km/h", activity.binding.outputCurrentSpeed.getText().toString());

        // The second click continues tracking, so the following fix is added as the third point.
        activity.binding.actionTrackingPause.performClick();
        fix(LAT + 0.003, LON, 430, 5);
        assertEquals(3, line(activity).size());
        // 0.030 degrees north of the last point is about 3.3 km, reached one clock second later,
        // so the point count stays at three.
        fix(LAT + 0.033, LON, 430, 5); // a 3.3 km jump within a second is dropped
        assertEquals(3, line(activity).size());

        activity.binding.actionTrackingStop.performClick();
        idle(0);
        // Stop replaces the tracking view's container with the summary fragment.
        FreestyleRouteOverviewFragment summary =
                (FreestyleRouteOverviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("100m", summary.binding.outputDistance.getText().toString());
        assertEquals("5 m", summary.binding.outputUphillAltitude.getText().toString());

        // Recreation destroys this instance, so the rebuilt activity is fetched from the
        // application's navigator instead of reusing the old reference.
        activity.recreate(); // e.g. a rotation: the rebuilt summary closes itself
        idle(0);
        FreestyleActivity rebuilt = (FreestyleActivity) RadlkarteApplication.get().navigator().getActivity();
        assertNotSame(activity, rebuilt);
        // An empty container with the stop button visible means the rebuilt screen shows tracking
        // again, not the summary.
        assertNull(rebuilt.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(rebuilt.binding.actionTrackingStop.isShown());
    }

    /** The summary needs a title, saves, and the saved track opens read-only from the Routes tab and deletes. */
    @Test
    public void summarySavesWithTitleThenListOpensItReadOnlyAndDeletes() throws Exception {
        // Two fixes about 111 m apart give enough points for stop to open the summary, unlike the
        // test with too few points.
        FreestyleActivity activity = startTracking();
        fix(LAT, LON, 420, 5);
        fix(LAT + 0.001, LON, 425, 5);
        activity.binding.actionTrackingStop.performClick();
        idle(0);
        FreestyleRouteOverviewFragment summary =
                (FreestyleRouteOverviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Saving with an empty title shows the no-title error and stores nothing.
        summary.binding.actionSave.performClick();
        assertEquals(app.getString(R.string.freestyle_no_title_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(storedRoutes().isEmpty());
        summary.binding.inTitle.setText("Abendrunde");
        summary.binding.actionSave.performClick();
        // The confirmation dialog after a titled save appears asynchronously, so it is polled for;
        // its positive button confirms the save.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the tracking activity finishes and exactly the titled route is read
        // back from the database.
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals("Abendrunde", storedRoutes().get(0).title());

        // A fresh main screen checks that the saved route is listed in the Routes tab.
        Activity main = AppStart.launch();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_routes);
        idle(0);
        FragmentManager fm = ((AppCompatActivity) main).getSupportFragmentManager();
        // The freestyle button inside the Routes fragment switches the page to the list of
        // freestyle routes, which fills asynchronously.
        fm.findFragmentById(R.id.container).getView().findViewById(R.id.action_freestyle).performClick();
        waitFor(() -> row(fm) != null);
        assertEquals("Abendrunde", ((TextView) row(fm).findViewById(R.id.out_map_title)).getText().toString());
        row(fm).performClick();
        idle(0);
        FreestyleRouteOverviewFragment stored = (FreestyleRouteOverviewFragment) fm.findFragmentById(R.id.container);
        // The stored route's figures load asynchronously, so the distance text is polled until it
        // is non-empty before the read-only checks.
        waitFor(() -> stored.binding.outputDistance.getText().length() > 0);
        assertEquals("Abendrunde", stored.binding.inTitle.getText().toString());
        assertFalse(stored.binding.inTitle.isEnabled());
        assertEquals(View.GONE, stored.binding.actionSave.getVisibility());
        assertEquals("100m", stored.binding.outputDistance.getText().toString());

        // Confirming the delete dialog returns to the Routes fragment, whose freestyle list must
        // then have no row, and the database must be empty.
        stored.binding.actionDelete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        waitFor(() -> fm.findFragmentById(R.id.container) instanceof RoutesFragment && row(fm) == null);
        assertTrue(storedRoutes().isEmpty());
    }

    /** Too few points and the point filter: stop with under two points offers continue (the button reads pause again) or discard; a fix under 1 m from the last is dropped. */
    @Test
    public void stopWithTooFewPointsOffersContinueOrDiscardAndCloseFixesAreDropped() throws Exception {
        // Stop with no fixes at all opens the too-few-coordinates dialog; its positive button
        // continues tracking, so the pause button reads pause again.
        FreestyleActivity activity = startTracking();
        activity.binding.actionTrackingStop.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.freestyle_dialog_message_to_less_coordinates),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(app.getString(R.string.navigation_pause), activity.binding.actionTrackingPause.getText().toString());
        fix(LAT, LON, 420, 5);
        // 0.000005 degrees of latitude is about 0.56 m, under the 1 m filter, so only the first
        // fix becomes a point.
        fix(LAT + 0.000005, LON, 420, 5); // 0.56 m
        assertEquals(1, line(activity).size());
        activity.binding.actionTrackingStop.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.freestyle_dialog_message_to_less_coordinates),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With one point, stop opens the same dialog again; its negative button discards the track
        // and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the tracking activity, checks that it asked for FreestyleService, then builds that
     * service from the same intent, because Robolectric only records service starts.
     */
    private FreestyleActivity startTracking() throws Exception {
        FreestyleActivity activity = Robolectric.buildActivity(FreestyleActivity.class).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FreestyleService.class.getName(), service.getComponent().getClassName());
        FreestyleService running = Robolectric.buildService(FreestyleService.class, service).create().get();
        // Waits until the activity reports tracking, then checks the service's foreground
        // notification: it needs a small icon, and a tap on it reopens the tracking screen as
        // single top.
        waitFor(activity::isTrackingRunning);
        assertNotNull("a device rejects a foreground notification without a small icon",
                shadowOf(running).getLastForegroundNotification().getSmallIcon());
        assertEquals(FreestyleActivity.class.getName() + " (singleTop)", // a tap on it returns to this screen
                AppStart.notificationOpens(shadowOf(running).getLastForegroundNotification()));
        return activity;
    }

    /**
     * Returns the coordinates of the first feature in the tracking map's line source; it fails if
     * the style or source is missing or has no features.
     */
    private static List<?> line(FreestyleActivity activity) {
        GeoJsonSource source = (GeoJsonSource) activity.getMapboxMap().getStyle().getSource("line-source");
        Feature feature = source.querySourceFeatures(null).get(0);
        return ((LineString) feature.geometry()).coordinates();
    }

    /** The first row of the Routes tab's freestyle list, or null when the list shows none. */
    private static View row(FragmentManager fm) {
        // During fragment transitions the container may have no view, or the list may be absent or
        // hidden. Each case yields null so that waitFor can keep polling.
        View page = fm.findFragmentById(R.id.container).getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.list_freestyle);
        return list == null || !list.isShown() || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private static List<DbFreestyleRouteEntity> storedRoutes() {
        // The DAO query runs on the common pool, off the main thread, and join() blocks until it
        // returns the list.
        return CompletableFuture.supplyAsync(() -> RadlkarteApplication.get().db().freestyleDao().getAllFreestyleRoutes()).join();
    }

    /** A GPS fix from the platform provider, as the device would report it. */
    private void fix(double lat, double lon, double alt, float speed) throws Exception {
        // On the Robolectric clock this advances time by one second instead of blocking, so fixes
        // arrive one second apart as the service requests them.
        SystemClock.sleep(1000); // Robolectric clock: one fix per second, as the service asks
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(alt);
        location.setSpeed(speed);
        // Accuracy is 5 m and the elapsed realtime comes from the same clock, so each fix looks
        // fresh and precise.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow location manager hands the fix to its listeners; idle(0) then runs whatever
        // they posted to the main looper.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        idle(0);
    }

    private static MapboxMap map(MapView view) throws Exception {
        // A one-element array lets the callback lambda store the map, which arrives
        // asynchronously.
        MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /**
     * Sleeps in real time first so background threads can progress, then moves the looper clock on
     * by the same amount, then runs every task due now.
     */
    private static void idle(long millis) throws Exception {
        if (millis > 0) Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 100 rounds of a 50 ms real sleep plus 100 ms of looper time: about 5 s of real
        // waiting and 10 s of looper time before the final assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached in 5 s", condition.getAsBoolean());
    }
}
