/*
 * Shared Robolectric helpers for the planning tests. Screens are started through start() or
 * open(), which record their controllers in OPEN so closeAll can destroy them and reset the
 * NavigationOverviewPresenter singleton after each test. Since requests and map loading complete
 * later, waitFor idles the main looper by 20 ms per round and polls a condition for up to five
 * seconds. The drawn trip and markers are read back from named GeoJSON sources of the map style,
 * and database queries run on a worker thread.
 */
package at.vao.radlkarte.planning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.R;
import at.vao.radlkarte.feature.home.UnknownLocationEntity;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.map.navigation_overview.NavigationOverviewPresenter;
import at.vao.radlkarte.feature.search.SearchFragment;

/** What the planning tests do on screen: open the map screen, wait, tap rows, sheets, dialogs and the map. */
final class Planning {

    /**
     * Controllers of every screen started through start(), in start order; being static it is
     * shared by all tests, so closeAll must run after each one.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Planning() {
    }

    /** Ends the screens a test opened, as leaving the app would (the planning state lives in a shared presenter). */
    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            // Screens the test already destroyed are skipped so no lifecycle step runs twice.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        OPEN.clear();
        // The presenter outlives the activities; without this the next test would inherit the trip
        // planned here.
        NavigationOverviewPresenter.get().destroy();
    }

    static void idle() {
        // Advances the main looper's clock by 20 ms and runs whatever becomes due, so posted and
        // delayed work can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void waitFor(String what, BooleanSupplier done) {
        // The limit is wall-clock time, checked after each round, so a condition that never holds
        // fails after about five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            // The condition is checked after idling, so work posted by the previous step has had a
            // chance to run.
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // 50 ms of real sleep gives background threads time to post their results to the
                // looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, post-create and resume and makes it
        // visible, so the returned screen is already shown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller;
    }

    /** Starts the map screen as its callers do (extras in the intent) and waits for its map style. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Null extras are allowed; the intent then carries only the component.
        if (extras != null) intent.putExtras(extras);
        ActivityController<T> controller = start(type, intent);
        // The map helpers read sources from the style, so callers use them only after this
        // returns.
        waitFor("the map style", () -> style(controller.get()) != null);
        return controller;
    }

    /**
     * A planned trip: the destination comes in the extras (as home hands a place on), the start from
     * the stop search; in the route flavour the touring bike is picked.
     */
    static <T extends Activity> ActivityController<T> planned(Class<T> type) {
        Bundle extras = new Bundle();
        extras.putSerializable("key-location", new UnknownLocationEntity(47.8128, 13.0459));
        ActivityController<T> controller = open(type, extras);
        Activity activity = controller.get();
        tapRow(activity, 0, false);
        pick(activity, "Mirabell");
        // Only RouteMapActivity asks for a bicycle type; other screens go straight on to wait for
        // the trip.
        if (type == RouteMapActivity.class) {
            waitFor("the bicycle type dialog", () -> dialog() != null && dialog().isShowing());
            dialog().findViewById(R.id.action_cycling_bicycle_type).performClick();
        }
        waitFor("the trip", () -> tripShown(activity));
        return controller;
    }

    /** A trip is drawn and no request is running. */
    static boolean tripShown(Activity activity) {
        // Both parts must hold: the refresh layout is GONE when no request runs, and a non-empty
        // route rules out the moment before the first trip arrives.
        return activity.findViewById(R.id.refresh_layout).getVisibility() == View.GONE && !route(activity).isEmpty();
    }

    static MapboxMap map(View mapView) {
        // getMapAsync answers through a callback, so a one-slot array holds the result and idling
        // lets the callback run; the result stays null if the map is not ready.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) mapView).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    static Style style(Activity activity) {
        View view = activity.findViewById(R.id.mapView);
        // Null when the screen has no map view or its map or style is not ready, which waitFor
        // treats as not done yet.
        MapboxMap map = view == null ? null : map(view);
        return map == null ? null : map.getStyle();
    }

    /** The points of a drawn line source. */
    static List<Point> line(Style style, String source) {
        List<Point> points = new ArrayList<>();
        // A missing style or source gives an empty list instead of an exception, so callers can
        // poll before anything is drawn.
        if (style == null || style.getSource(source) == null) return points;
        for (Feature f : ((GeoJsonSource) style.getSource(source)).querySourceFeatures(null)) {
            // Each feature is cast to LineString, and the points of all features are joined in
            // query order.
            points.addAll(((LineString) f.geometry()).coordinates());
        }
        return points;
    }

    /** The drawn trip: its ridden and its pushed parts. */
    static List<Point> route(Activity activity) {
        List<Point> points = line(style(activity), "line-source");
        // Points of the solid line come first, those of the dashed line after them.
        points.addAll(line(style(activity), "dashedline-source"));
        return points;
    }

    static List<Point> markers(Activity activity, String source) {
        List<Point> points = new ArrayList<>();
        // Each feature is taken as a single Point; an absent source gives an empty list.
        if (style(activity).getSource(source) == null) return points;
        for (Feature f : ((GeoJsonSource) style(activity).getSource(source)).querySourceFeatures(null)) {
            points.add((Point) f.geometry());
        }
        return points;
    }

    /** The line comes within 100 m of the point (the drawn line may stop short of the last point). */
    static boolean passes(List<Point> line, Point point) {
        for (Point p : line) {
            // Flat approximation: a degree of latitude is taken as 111,000 m, and a degree of
            // longitude shrinks by the cosine of the latitude. At 47.8° the cosine is about 0.67,
            // so 0.001° east counts as about 74 m and 0.001° north as 111 m; each is under 100 m
            // alone, but together hypot(74, 111) ≈ 133 m, which fails.
            double dy = (p.latitude() - point.latitude()) * 111_000;
            double dx = (p.longitude() - point.longitude()) * 111_000 * Math.cos(Math.toRadians(point.latitude()));
            if (Math.hypot(dx, dy) < 100) return true;
        }
        // An empty line never passes.
        return false;
    }

    /** Taps the map dx pixels right of its middle (the map takes taps again 700 ms after a sheet opened). */
    static void tapMap(Activity activity, float dx) {
        // Moves the looper clock 800 ms ahead first, past the 700 ms after a sheet opened, so the
        // tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        View view = activity.findViewById(R.id.mapView);
        // Coordinates are relative to the map view: with dx 150 on a view w px wide the tap lands
        // at w/2 + 150, level with the middle.
        float x = view.getWidth() / 2f + dx;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart on the same spot make one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks the first place the stop search proposes for the query. */
    static void pick(Activity activity, String query) {
        // The search fragment is found by its tag, so this runs only after tapRow has opened it.
        SearchFragment search = (SearchFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SearchFragment");
        ((EditText) search.requireView().findViewById(R.id.input_search)).setText(query);
        RecyclerView proposals = search.requireView().findViewById(R.id.list_proposals);
        waitFor("proposals", () -> proposals.getAdapter().getItemCount() > 0);
        // Measuring and laying the list out at 1000 × 2000 px creates the row view for position 0,
        // which is then clicked.
        proposals.measure(0, 0);
        proposals.layout(0, 0, 1000, 2000);
        proposals.getLayoutManager().findViewByPosition(0).findViewById(R.id.output_name).performClick();
        // After the pick the planning screen's map must report a style again before the caller
        // goes on.
        waitFor("the planning screen", () -> style(activity) != null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waypoint row (0 start, last end) of the planning screen. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_navigation_inputs);
        // The width stays as laid out while the height is unbounded, so rows below the visible
        // area are laid out too; the list then takes its full measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        // Null if no view was laid out for that position, as when it lies past the adapter's
        // count.
        return list.getLayoutManager().findViewByPosition(position);
    }

    static int rows(Activity activity) {
        // Counts adapter items rather than laid-out views.
        return ((RecyclerView) activity.findViewById(R.id.list_navigation_inputs)).getAdapter().getItemCount();
    }

    static String rowText(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.input_waypoint_location)).getText().toString();
    }

    static void tapRow(Activity activity, int position, boolean action) {
        // action true taps the row's action view, false its location text.
        row(activity, position).findViewById(action ? R.id.action_waypoint_location : R.id.input_waypoint_location).performClick();
        idle();
    }

    /** The shown dialog fragment of that type, once it is there. */
    static <T extends DialogFragment> T sheet(Activity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        // Only a fragment of the type whose dialog is showing counts; when several match, the last
        // one in the manager's list wins.
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) found[0] = f;
            }
            return found[0] != null;
        });
        // waitFor has already failed the test if nothing was found, and the cast checks the type.
        return type.cast(found[0]);
    }

    static void tapIn(DialogFragment sheet, int id) {
        View view = sheet.getDialog().findViewById(id);
        // Fails with a clear message instead of a NullPointerException when the sheet lacks that
        // view.
        assertNotNull("nothing to tap", view);
        view.performClick();
        idle();
    }

    static Dialog dialog() {
        // The latest dialog Robolectric recorded, which may already be dismissed; callers check
        // isShowing where it matters.
        return ShadowDialog.getLatestDialog();
    }

    static void tapMenu(Activity activity, int id) {
        // Clicks the menu item through the activity's shadow, then idles so the resulting sheet or
        // dialog can appear.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Reads the app's database off the main thread, as Room wants. */
    static <T> T db(Callable<T> query) {
        try {
            // Each call runs the query on a new single-thread executor; get() blocks until it
            // finishes and any failure becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
