/*
 * Plays the device around the navigation screen and its service under Robolectric. A trip is
 * planned on MapActivity, and NavigationActivity is started from the intent that planning
 * produced. Fixes are then fed along the route, and the test checks the screen figures, spoken
 * text, broadcasts, dialogs and notifications. Robolectric does not run services on its own, so
 * sync, after each looper run, takes the started and stopped service intents and creates, starts
 * or destroys the controller held in service; null there means no service is running. Time
 * advances only through idle, and every fix moves it one second first, while until sleeps in real
 * time for work on other threads.
 */
package at.vao.radlkarte.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.TripCache;
import at.vao.radlkarte.feature.home.UnknownLocationEntity;
import at.vao.radlkarte.feature.map.BaseMapActivity;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.navigation_overview.NavigationOverviewPresenter;
import at.vao.radlkarte.feature.navigation.NavigationActivity;
import at.vao.radlkarte.services.NavigationService;

/**
 * Turn-by-turn navigation and the audio-guide notification. The stand-in server plans from
 * the own position east along LAT0 to the corner LON_VIA, turns right there and goes south to
 * LAT_END. The test plays the device: it feeds fixes and starts/stops the service as asked.
 */
@RunWith(RobolectricTestRunner.class)
// The service and the figures read the device clock: instrumented, they read the looper's.
@Config(qualifiers = "mcc999-w411dp-h891dp", instrumentedPackages = {"at.vao.radlkarte.services", "at.vao.radlkarte.feature.navigation"})
public class NavigationTest {
    // Leg 0 spans 13.0520 − 13.0459 = 0.0061° of longitude and leg 1 spans 47.8128 − 47.8090 =
    // 0.0038° of latitude; latitude falls as leg 1 goes south.
    private static final double LAT0 = 47.8128, LON0 = 13.0459, LON_VIA = 13.0520, LAT_END = 47.8090;
    // Each leg is split into 8 steps, so step 8 lands exactly on the corner or the end: 0.0061 / 8
    // = 0.0007625° and 0.0038 / 8 = 0.000475°.
    private static final double STEP_LON = (LON_VIA - LON0) / 8, STEP_LAT = (LAT0 - LAT_END) / 8; // ~57 m

    private Application app;
    // Null whenever the service is not running; only sync sets and clears it, and tests assert
    // null to check that the service stopped.
    private ServiceController<NavigationService> service;
    private ActivityController<NavigationActivity> screen;
    private NavigationActivity nav;
    // The timestamp of the last fed fix, recorded whether or not the service accepted that fix.
    private long lastFixTime;

    @Before
    public void setUp() throws Exception {
        // A new process: no planning state or trip handover from an earlier test.
        NavigationOverviewPresenter.get().destroy();
        TripCache.get().teardown();
        AppStart.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void navigationRunShowsAndSpeaksTurnsReportsViaAndArrival() throws Exception {
        navigate(true, false);
        assertEquals(NavigationActivity.class.getName() + " (singleTop)", // a tap on it returns to this screen
                AppStart.notificationOpens(shadowOf(service.get()).getLastForegroundNotification()));
        assertNotNull("a device rejects a foreground notification without a small icon",
                shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
        TextView street = nav.findViewById(R.id.output_navigation_instruction_street);
        // Three fixes, at steps 1 to 3 of leg 0, about 3 × 57 = 171 m from the start; the figures
        // below read the pager pages as they stand after that.
        ride(0, 1, 3);
        assertEquals("cycle path", street.getText().toString()); // the street after the right turn
        assertEquals(View.VISIBLE, nav.findViewById(R.id.image_navigation_instruction_direction).getVisibility());
        // The fed speed of 4 m/s shows as 4 × 3.6 = 14.4 km/h, printed as 14.
        assertEquals("14 km/h", figure(0, R.id.output_item_first));
        assertEquals("00:12 min", figure(0, R.id.output_item_second));
        assertEquals("700m", figure(0, R.id.output_item_third));  // 879 m - 171 m left
        assertEquals("175m", figure(1, R.id.output_item_first));  // driven
        assertEquals("430 m", figure(1, R.id.output_item_third)); // altitude
        assertEquals(3, ((CirclePageIndicator) nav.findViewById(R.id.page_indicator_navigation_parameter)).getPageCount());
        // Step 8 of leg 0 is exactly LON_VIA, the tapped via, and reaching it opens the via
        // dialog.
        ride(0, 4, 8);
        assertDialog(R.string.navigation_dialog_title_via_reached);
        // Step 8 of leg 1 is LAT0 − 8 × STEP_LAT = LAT_END, the destination.
        ride(1, 1, 8);
        assertEquals("47.80900, 13.05200", street.getText().toString()); // destination after the turn
        // In the order spoken: an announcement of the right turn at 450 m, the turn itself, then
        // an announcement toward the destination at 425 m.
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertEquals("In 450 m " + app.getString(R.string.right) + ".", spoken.get(0));
        assertEquals(" " + app.getString(R.string.right) + ".", spoken.get(1));
        assertTrue(spoken.get(2), spoken.get(2).startsWith("In 425 m " + app.getString(R.string.to)));
        Dialog arrival = assertDialog(R.string.navigation_dialog_title_target_reached);
        // After arrival the service stopped itself; sync saw isStoppedBySelf and cleared the
        // field.
        assertNull("service stopped itself", service);
        // button1 is the dialog's positive button, whose click must finish the screen.
        arrival.findViewById(android.R.id.button1).performClick();
        sync();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void serviceDropsBadFixesAndReportsGpsLost() throws Exception {
        navigate(false, false);
        ride(0, 1, 1);
        // Saves the last accepted time and the UPDATE_LOCATION count; each of the next four fixes
        // has to be dropped, so the count must stay the same.
        long last = lastFixTime;
        int accepted = count(NavigationService.Actions.UPDATE_LOCATION);
        fix(LAT0, LON0 + 2 * STEP_LON, 4, 71, 0);            // accuracy worse than 70 m
        fix(LAT0 + 0.03, LON0 + 2 * STEP_LON, 4, 5, 0);      // 3 km jump
        fix(LAT0, LON0 + 2 * STEP_LON, 4, 5, -11000);        // older than 10 s
        // The age is computed before fix advances the clock by 1 s, so the time becomes now + 1000
        // + (last − now − 1500) = last − 500 ms, still older than the last fix.
        fix(LAT0, LON0 + 2 * STEP_LON, 4, 5, last - ShadowSystem.currentTimeMillis() - 1500); // older than the last fix
        assertEquals(accepted, count(NavigationService.Actions.UPDATE_LOCATION));
        // Accuracy of exactly 70 is accepted, so only values above 70 are dropped.
        fix(LAT0, LON0 + 2 * STEP_LON, 4, 70, 0);
        assertEquals(accepted + 1, count(NavigationService.Actions.UPDATE_LOCATION));

        // Five seconds with no fix at all must produce exactly one GPS_LOST broadcast and show the
        // label.
        idle(5);
        assertEquals(1, count(NavigationService.Actions.GPS_LOST));
        assertEquals(View.VISIBLE, nav.findViewById(R.id.output_navigation_gps_lost).getVisibility());
        ride(0, 3, 3);
        assertEquals(View.GONE, nav.findViewById(R.id.output_navigation_gps_lost).getVisibility());
    }

    @Test
    public void leavingTheRouteOrPausingReroutesFromTheRider() throws Exception {
        navigate(false, false);
        ride(0, 1, 2);
        // Each pass takes 2 s, 1 s here and 1 s in fix, so the four off-route fixes come 2, 4, 6
        // and 8 s in, spanning 6 s.
        for (int north = 1; north <= 4; north++) { // 6 s heading north off the route, a fix every 2 s
            idle(1);
            fix(LAT0 + north * 0.0004, LON0 + 2 * STEP_LON, 4, 5, 0);
        }
        assertEquals("not before 8 s", 0, count(NavigationService.Actions.LEFT_ROUTE));
        // The fifth fix comes 8 s after the first off-route fix, which is when LEFT_ROUTE has to
        // be sent.
        idle(1);
        fix(LAT0 + 0.002, LON0 + 2 * STEP_LON, 4, 5, 0);
        assertEquals(1, count(NavigationService.Actions.LEFT_ROUTE));
        assertDialog(R.string.navigation_dialog_left_route_title);
        // The new route's start marker lies above LAT0 + 0.0019, which shows that the reroute
        // started from the fix at LAT0 + 0.002.
        until(() -> service != null && routeStart().latitude() > LAT0 + 0.0019, "rerouted from the rider");

        TextView pause = nav.findViewById(R.id.action_navigation_pause);
        pause.performClick();
        sync();
        assertNull("service stopped", service);
        assertEquals(app.getString(R.string.navigation_continue), pause.getText().toString());
        // Fed while paused; the continued route has to start from this point at LAT0 + 0.003.
        fix(LAT0 + 0.003, LON0 + 2 * STEP_LON, 4, 5, 0);
        idle(1);
        pause.performClick();
        until(() -> service != null && routeStart().latitude() > LAT0 + 0.0029, "continued from the rider");
        assertEquals(app.getString(R.string.navigation_pause), pause.getText().toString());
    }

    @Test
    public void offlineTripTellsToTurnAroundEvery30sAndKeepsNavigating() throws Exception {
        navigate(false, true);
        ride(0, 1, 3);
        // Kept to check by identity that the offline service is never replaced.
        ServiceController<NavigationService> running = service;
        // Each fix lies west of step 1 after the rider had reached step 3; five passes of 2 s put
        // the last fix 8 s after the first.
        for (int back = 0; back < 5; back++) { // riding back west, behind the last passed point, for 8 s
            idle(1);
            fix(LAT0, LON0 + STEP_LON - back * 0.0001, 4, 5, 0);
        }
        assertEquals(1, count(NavigationService.Actions.TURN_AROUND));
        assertDialog(R.string.navigation_dialog_left_route_title_offline);
        assertTrue("offline: service keeps running", service == running);
        for (int back = 5; back < 19; back++) { // until 36 s
            idle(1);
            fix(LAT0, LON0 + STEP_LON - back * 0.0001, 4, 5, 0);
        }
        // The last fix of this loop comes 36 s in, 28 s after the warning at 8 s, so there is
        // still only one warning.
        assertEquals(1, count(NavigationService.Actions.TURN_AROUND));
        idle(1);
        fix(LAT0, LON0 + STEP_LON - 0.002, 4, 5, 0);
        // This fix comes 38 s in, 30 s after the first warning, so the second warning is due here.
        assertEquals("again after 30 s", 2, count(NavigationService.Actions.TURN_AROUND));
    }

    @Test
    public void viaIsReachedWithinASpeedRadiusAndArrivalOnlyAtTheEnd() throws Exception {
        navigate(true, false);
        ride(0, 1, 7);
        Dialog before = ShadowDialog.getLatestDialog();
        fix(LAT0, LON_VIA - 0.00024, 0, 5, 0);   // 18 m before the via, standing: radius 15 m
        // The same dialog instance means no via dialog opened while standing.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        fix(LAT0, LON_VIA - 0.00024, 4, 5, 0);   // same place at 4 m/s: radius 20 m
        assertDialog(R.string.navigation_dialog_title_via_reached);
        screen.pause().resume(); // the screen comes back: the reached via is not drawn again
        assertNull("reached via drawn again", map(nav.findViewById(R.id.map_navigation)).getStyle().getSource("midsymbol-source"));
        ride(1, 1, 7);
        fix(LAT_END + 0.00018, LON_VIA, 4, 5, 0); // 20 m before the end
        // At 20 m before the end the service still runs; arrival triggers only closer in.
        assertNotNull(service);
        fix(LAT_END + 0.00009, LON_VIA, 4, 5, 0); // 10 m before the end
        assertDialog(R.string.navigation_dialog_title_target_reached);
        assertNull(service);
    }

    @Test
    public void audioGuideNotificationStopsSpeaking() throws Exception {
        navigate(false, false);
        ride(0, 1, 7);
        idle(4);
        // feed skips the idle and sync that fix does, so the looper can be stepped one task at a
        // time while the speech starts.
        feed(LAT0, LON_VIA, 4, 5, 0); // at the turn: speech starts; run the looper step by step until it shows
        // At most 200 tasks, stopping as soon as the notification is posted.
        for (int i = 0; i < 200 && audioGuide() == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        Notification speaking = audioGuide();
        assertNotNull("audio guide notification", speaking);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(tts.isStopped());
        // The notification's first action holds a PendingIntent; its saved intent is the broadcast
        // that gets delivered below.
        Intent stop = shadowOf(speaking.actions[0].actionIntent).getSavedIntent();
        // The broadcast is handed straight to every registered receiver whose filter has its
        // action; the list is copied so that registration changes during onReceive do not disturb
        // the loop.
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (w.getIntentFilter().hasAction(stop.getAction())) w.getBroadcastReceiver().onReceive(app, stop);
        }
        assertTrue("speech stopped", tts.isStopped());
        assertNull(audioGuide());
    }

    /** From 1 km on, the spoken distance names its unit once. */
    @Test
    public void spokenKilometresSayTheUnitOnce() {
        // The expected number is formatted in the same default locale, so the decimal separator
        // matches; %.1f turns 1.25 into 1.3.
        assertEquals(String.format(Locale.getDefault(), "%.1f", 1.25) + " " + app.getString(R.string.kilometer),
                new Distance().util().formatDistanceForSpeach(1250));
    }

    private Notification audioGuide() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first notification on the "audio_guide" channel, or null, which also shows
        // when the notification has been removed.
        for (Notification n : shadowOf(manager).getAllNotifications()) if ("audio_guide".equals(n.getChannelId())) return n;
        return null;
    }

    // ---------------------------------------------------------------- the device's part

    /** Plans own position → destination (optionally with the corner tapped as via), taps Start. */
    private void navigate(boolean via, boolean offline) throws Exception {
        // Gives the device a position before the planning screen opens.
        fix(LAT0, LON0, 0, 5, 0);
        Activity planning = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)
                .putExtra(BaseMapActivity.KEY_LOCATION, new UnknownLocationEntity(LAT_END, LON_VIA))).setup().get();
        RecyclerView inputs = planning.findViewById(R.id.list_navigation_inputs);
        inputs.getChildAt(0).findViewById(R.id.action_waypoint_location).performClick(); // start: my position
        sync();
        fix(LAT0, LON0, 0, 5, 0); // the position service registered by the tap gets its first fix
        if (via) {
            until(() -> map(planning.findViewById(R.id.mapView)) != null, "map ready");
            // Taps the corner of the route so that the position sheet offers it as a via.
            tapMap(planning.findViewById(R.id.mapView), new LatLng(LAT0, LON_VIA));
            until(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.action_home_position_as_via) != null, "position sheet");
            ShadowDialog.getLatestDialog().findViewById(R.id.action_home_position_as_via).performClick();
            // Three inputs: start, via and destination.
            until(() -> inputs.getAdapter().getItemCount() == 3, "via added");
        }
        Intent[] started = new Intent[1];
        // Start is clicked again on every poll until an activity has been started, because
        // planning finishes on another thread.
        until(() -> {
            planning.findViewById(R.id.action_start).performClick();
            return (started[0] = shadowOf(planning).getNextStartedActivity()) != null;
        }, "navigation started");
        if (offline) { // handed over as a trip opened from the offline list is
            TripCache.get().cacheTripForNavigation(TripCache.get().getTripForNavigation(), true);
        }
        // The screen is built from the captured intent; sync then runs the service start it asks
        // for.
        screen = Robolectric.buildActivity(NavigationActivity.class, started[0]).setup();
        nav = screen.get();
        sync();
        assertNotNull(service);
    }

    /** Rides leg 0 (east) or leg 1 (south) from step a to b, one fix every 4 s at 4 m/s. */
    private void ride(int leg, int a, int b) {
        for (int i = a; i <= b; i++) {
            // 3 s here and 1 s in fix make one fix every 4 s.
            idle(3);
            fix(leg == 0 ? LAT0 : LAT0 - i * STEP_LAT, leg == 0 ? LON0 + i * STEP_LON : LON_VIA, 4, 5, 0);
        }
    }

    /** One second on, feeds a fix taken age ms ago, then runs the looper. */
    private void fix(double lat, double lon, float speed, float accuracy, long age) {
        // Advancing first gives every fix a fresh time; the sync afterwards lets the service react
        // to it.
        idle(1);
        feed(lat, lon, speed, accuracy, age);
        sync();
    }

    private void feed(double lat, double lon, float speed, float accuracy, long age) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setSpeed(speed);
        l.setAltitude(430);
        // The time is the looper clock plus age, so a negative age yields an older fix.
        l.setTime(ShadowSystem.currentTimeMillis() + age);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        lastFixTime = l.getTime();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    // getMapAsync delivers the map through the main looper; one idle gives it the chance, and if
    // the map is not ready the result is null, which until polls on.
    private static MapboxMap map(MapView mapView) {
        MapboxMap[] map = new MapboxMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private void tapMap(MapView mapView, LatLng at) {
        PointF p = map(mapView).getProjection().toScreenLocation(at);
        // DOWN and UP at the same point 10 ms apart form a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private void idle(int seconds) {
        // Advances the clock and runs the tasks that have become due, then syncs the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        sync();
    }

    /** Runs the main looper and does what the system would do with the service the app started or stopped. */
    private void sync() {
        // A second pass also handles a service start or stop caused by work that ran in the first
        // pass.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent stop = shadowOf(app).getNextStoppedService(), start = shadowOf(app).getNextStartedService();
            // The stopped service is destroyed before a start is handled, so a restart builds a
            // new instance.
            if (service != null && (stop != null || shadowOf(service.get()).isStoppedBySelf())) {
                service.destroy();
                service = null;
            }
            if (start != null) {
                // A running service is not rebuilt; it receives the new intent through
                // onStartCommand.
                if (service == null) service = Robolectric.buildService(NavigationService.class, start).create();
                service.withIntent(start).startCommand(0, 1);
            }
        }
    }

    /** Waits up to 5 s for the worker threads (use cases, stand-in server). */
    private void until(BooleanSupplier done, String what) throws InterruptedException {
        // Checked once before any sleep; 100 × 50 ms gives at most 5 s.
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 100 && !ok; i++) {
            Thread.sleep(50);
            sync();
            ok = done.getAsBoolean();
        }
        assertTrue(what, ok);
    }

    private int count(String action) {
        int n = 0;
        // Counts every broadcast sent since the test began, so counts add up over the whole test.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) n++;
        return n;
    }

    private Dialog assertDialog(int title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Passes only if the latest dialog is showing and its alertTitle text equals the expected
        // string; on failure the message is that string.
        assertTrue(app.getString(title), d != null && d.isShowing() && d.findViewById(R.id.alertTitle) != null
                && app.getString(title).equals(((TextView) d.findViewById(R.id.alertTitle)).getText().toString()));
        return d;
    }

    private String figure(int page, int id) {
        List<Fragment> pages = new ArrayList<>();
        // Keeps only fragments with a view, the pager pages, in the order the fragment manager
        // lists them; page indexes into that list.
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) if (f.getView() != null) pages.add(f);
        return ((TextView) pages.get(page).getView().findViewById(id)).getText().toString();
    }

    private Point routeStart() {
        GeoJsonSource start = (GeoJsonSource) map(nav.findViewById(R.id.map_navigation)).getStyle()
                .getSource("startsymbol-source");
        // The first feature of the start-symbol source, the start point of the current route.
        return (Point) start.querySourceFeatures(null).get(0).geometry();
    }
}
