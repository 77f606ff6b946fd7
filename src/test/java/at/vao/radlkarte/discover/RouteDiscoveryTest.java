/*
 * Drives the Discover screen, the all-routes list, the route filter with its difficulty screen,
 * and route search in Robolectric, with native graphics. Each test builds its activity with
 * setup(), then polls through waitFor, which each round resends the GPS fix from setUp and
 * advances the main looper. The helpers count, titles and card read the RecyclerViews: titles lays
 * a list out on a 6000 px square so its cards exist as children. discoverRetry sets the
 * StubServers.DOWN system property to make loading fail, and tearDown clears it for every test.
 * Clicks are followed by idle(), which moves the looper on so debounced clicks are enabled again.
 */
package at.vao.radlkarte.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.allroutes.AllRoutesActivity;
import at.vao.radlkarte.feature.filter.FilterActivity;
import at.vao.radlkarte.feature.filter.difficulty.FilterDifficultyFragment;
import at.vao.radlkarte.feature.route_search.RouteSearchActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;
import at.vao.radlkarte.stubserver.StubServers;

/** Discover, all routes of a category, the route filter and route search (route flavour). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteDiscoveryTest {

    /** The device's GPS fix (Salzburg centre), sent again while waiting. */
    private Location fix;

    @Before
    public void setUp() {
        AppStart.host();
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.8005);
        fix.setLongitude(13.0448);
    }

    @After
    public void tearDown() {
        // Clearing the property here keeps a failed discoverRetry from leaving later tests unable
        // to load.
        System.clearProperty(StubServers.DOWN);
        idle(); // lets ButterKnife's click debouncing re-enable clicks before the next test
    }

    /** One card list per section of the filter; "all" and a card open their screens. */
    @Test
    public void discoverShowsSections() {
        // setup() takes the activity through create, start and resume, so loading has already
        // begun when the lists are looked up.
        RouteMainActivity main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        RecyclerView near = main.findViewById(R.id.list_discover_near_routes);
        RecyclerView cycling = main.findViewById(R.id.list_discover_cycling_routes);
        RecyclerView roadbike = main.findViewById(R.id.list_discover_roadbike_routes);
        RecyclerView mtb = main.findViewById(R.id.list_discover_mountainbike_routes);
        RecyclerView trail = main.findViewById(R.id.list_discover_singletrail_routes);
        // All five sections load on their own, so the test waits until every list has at least one
        // item before reading titles.
        waitFor(() -> count(near) > 0 && count(cycling) > 0 && count(roadbike) > 0 && count(mtb) > 0 && count(trail) > 0);
        assertEquals("Salzach city loop", titles(cycling).get(0));
        assertEquals(5, count(cycling));
        assertEquals(List.of("Wallersee loop"), titles(roadbike));
        assertEquals(List.of("Gaisberg summit tour", "Heuberg loop"), titles(mtb));
        assertEquals(List.of("Gaisberg trail"), titles(trail));
        // The "all" action opens AllRoutesActivity with list type 2. That same value starts
        // allRoutesPagingAndRefresh, where "Salzach city loop" comes first.
        main.findViewById(R.id.action_discover_all_cycling_routes).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(AllRoutesActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(2, all.getIntExtra(AllRoutesActivity.KEY_LIST_TYPE, 0));
        // Moving the looper on between the two clicks lets the second one through the click
        // debouncing.
        idle();
        card(mtb, "Heuberg loop").performClick();
        assertEquals(RouteDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A section that failed to load shows its error; "retry" loads it again. */
    @Test
    public void discoverRetry() {
        // The property is set before the activity is built, so the first load already fails.
        System.setProperty(StubServers.DOWN, "maintenance");
        RouteMainActivity main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        View error = main.findViewById(R.id.action_cycling_routes_reload);
        RecyclerView cycling = main.findViewById(R.id.list_discover_cycling_routes);
        waitFor(() -> error.isShown());
        // While the error is shown, the list is hidden.
        assertEquals(View.GONE, cycling.getVisibility());
        // The property is cleared before retry, so the reload succeeds.
        System.clearProperty(StubServers.DOWN);
        error.performClick();
        waitFor(() -> count(cycling) > 0 && cycling.getVisibility() == View.VISIBLE);
        assertFalse(error.isShown());
    }

    /** All routes of a category, ten a page; scrolling loads the next page, pulling down reloads. */
    @Test
    public void allRoutesPagingAndRefresh() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllRoutesActivity.class).putExtra(AllRoutesActivity.KEY_LIST_TYPE, 2);
        AllRoutesActivity all = Robolectric.buildActivity(AllRoutesActivity.class, intent).setup().get();
        RecyclerView list = all.findViewById(R.id.list_all_routes);
        // The first page holds ten routes. Scrolling to position 9, the last item of that page,
        // loads the next page, which brings the count to 11.
        waitFor(() -> count(list) >= 10);
        list.scrollToPosition(9);
        waitFor(() -> count(list) == 11);
        list.scrollToPosition(0);
        // Back at the top, the first laid-out card must be the first route of the category.
        waitFor(() -> "Salzach city loop".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.output_route_title)).getText()));
        SwipeRefreshLayout refresh = all.findViewById(R.id.refresh_all_routes);
        pullDown(refresh);
        // The spinner must be running right after the gesture. The reload then leaves only the
        // first page of 10.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> count(list) == 10);
    }

    /** Without location permission: a category list falls back to the app city's centre. */
    @Test
    public void allRoutesWithoutLocation() {
        // Permissions are denied before the activity is built, so its first load already has no
        // location. List type 4 then yields exactly two routes.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllRoutesActivity.class).putExtra(AllRoutesActivity.KEY_LIST_TYPE, 4);
        AllRoutesActivity all = Robolectric.buildActivity(AllRoutesActivity.class, intent).setup().get();
        RecyclerView list = all.findViewById(R.id.list_all_routes);
        waitFor(() -> count(list) == 2);
    }

    /** The filter screen with its difficulty screen, reset and save; Discover then shows the saved choice. */
    @Test
    public void filterChangesLists() {
        // The controller is kept so that main can be paused and resumed after the filter is saved.
        ActivityController<RouteMainActivity> controller = Robolectric.buildActivity(RouteMainActivity.class).setup();
        RouteMainActivity main = controller.get();
        RecyclerView mtb = main.findViewById(R.id.list_discover_mountainbike_routes);
        waitFor(() -> count(mtb) == 2);
        shadowOf(main).clickMenuItem(R.id.action_discover_filter);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the filter activity is built here from
        // that intent.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        View cycling = filter.findViewById(R.id.image_route_filter_bike_type_cycling);
        // This toggles cycling off, then opens the difficulty screen and toggles hard. The reset
        // follows, made from the difficulty screen.
        click(cycling);
        click(filter.findViewById(R.id.action_route_filter_difficulties));
        click(filter.findViewById(R.id.image_route_filter_mountainbike_difficulty_hard));
        shadowOf(filter).clickMenuItem(R.id.action_reset_route_options); // reset from the difficulty screen
        idle();
        // After the reset, cycling and hard read selected again, so the reset undid both changes
        // made before it.
        assertTrue(cycling.isSelected());
        click(filter.findViewById(R.id.action_route_filter_difficulties));
        assertTrue(filter.getSupportFragmentManager().findFragmentById(R.id.root) instanceof FilterDifficultyFragment);
        View hard = filter.findViewById(R.id.image_route_filter_mountainbike_difficulty_hard);
        assertTrue(hard.isSelected());
        // This toggles hard off, and back returns to the filter screen.
        click(hard);
        filter.onBackPressed();
        idle();
        // Cycling and roadbike are toggled off and the filter is saved. Only mountain bike routes
        // without hard remain.
        click(cycling);
        click(filter.findViewById(R.id.image_route_filter_bike_type_roadbike));
        click(filter.findViewById(R.id.action_route_filter_finish));
        assertTrue(filter.isFinishing());
        // Pausing and resuming main is what makes Discover apply the saved filter here.
        controller.pause().resume();
        View cyclingSection = main.findViewById(R.id.group_discover_cycling_routes);
        // The cycling section hides, and the mountain bike list shrinks from two routes to one.
        waitFor(() -> cyclingSection.getVisibility() == View.GONE && count(mtb) == 1);
        assertEquals(List.of("Heuberg loop"), titles(mtb));
        assertEquals(View.GONE, main.findViewById(R.id.group_discover_roadbike_routes).getVisibility());
    }

    /** Filter rules: saving needs a bike type, and mountain bike needs a difficulty (OK leads to the difficulty screen). */
    @Test
    public void filterValidation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra(FilterActivity.FILTER, RadlkarteApplication.get().repository().getRoutesFilter());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // All three bike types start selected, so these three clicks leave none, and saving is
        // refused with the "Kein Fahrradtyp" dialog.
        click(filter.findViewById(R.id.image_route_filter_bike_type_cycling));
        click(filter.findViewById(R.id.image_route_filter_bike_type_roadbike));
        click(filter.findViewById(R.id.image_route_filter_bike_type_mountainbike));
        click(filter.findViewById(R.id.action_route_filter_finish));
        assertEquals("Kein Fahrradtyp", dialogTitle());
        assertFalse(filter.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // Mountain bike is turned back on, then all six difficulty toggles are clicked, which
        // leaves no difficulty selected.
        click(filter.findViewById(R.id.image_route_filter_bike_type_mountainbike));
        click(filter.findViewById(R.id.action_route_filter_difficulties));
        for (int id : new int[]{R.id.image_route_filter_mountainbike_difficulty_easy, R.id.image_route_filter_mountainbike_difficulty_medium,
                R.id.image_route_filter_mountainbike_difficulty_hard, R.id.image_route_filter_singletrail_difficulty_easy,
                R.id.image_route_filter_singletrail_difficulty_medium, R.id.image_route_filter_singletrail_difficulty_hard}) {
            click(filter.findViewById(id));
        }
        filter.onBackPressed();
        idle();
        click(filter.findViewById(R.id.action_route_filter_finish));
        // Saving is refused again, and the dialog's positive button leads to the difficulty
        // screen.
        assertEquals("Keine Schwierigkeit", dialogTitle());
        assertFalse(filter.isFinishing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(filter.getSupportFragmentManager().findFragmentById(R.id.root) instanceof FilterDifficultyFragment);
    }

    /** A filter screen recreated (e.g. rotated) on its difficulty screen comes back on the filter; a new difficulty choice is saved. */
    @Test
    public void filterRecreatedOnDifficulty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra(FilterActivity.FILTER, RadlkarteApplication.get().repository().getRoutesFilter());
        ActivityController<FilterActivity> controller = Robolectric.buildActivity(FilterActivity.class, intent).setup();
        // The activity is recreated while the difficulty screen is open. It must come back on the
        // filter screen itself.
        click(controller.get().findViewById(R.id.action_route_filter_difficulties));
        controller.recreate();
        idle();
        FilterActivity filter = controller.get();
        assertFalse(filter.getSupportFragmentManager().findFragmentById(R.id.root) instanceof FilterDifficultyFragment);
        click(filter.findViewById(R.id.action_route_filter_difficulties));
        View hard = filter.findViewById(R.id.image_route_filter_mountainbike_difficulty_hard);
        // The state before the click is noted, so the assertion holds whatever the stored filter
        // had for hard.
        boolean hardBefore = hard.isSelected();
        click(hard);
        filter.onBackPressed();
        idle();
        click(filter.findViewById(R.id.action_route_filter_finish));
        assertTrue(filter.isFinishing());
        // After saving, the repository's filter has hard exactly when the click turned it on.
        assertEquals(!hardBefore, RadlkarteApplication.get().repository().getRoutesFilter().mountainbikeDifficulties().contains("hard"));
    }

    /** Typed text finds routes by name, or near the place of that name; a hit opens its detail. */
    @Test
    public void searchByNameAndPlace() {
        RouteMainActivity main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_discover_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), intent.getComponent().getClassName());
        RouteSearchActivity search = Robolectric.buildActivity(RouteSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.list_routes);
        ((EditText) search.findViewById(R.id.input_search)).setText("Gaisberg");
        waitFor(() -> count(list) == 2);
        assertEquals(List.of("Gaisberg summit tour", "Gaisberg trail"), titles(list));
        ((EditText) search.findViewById(R.id.input_search)).setText("Getreidegasse");
        // A name matching no route shows the empty view. The location action then searches near
        // the place of that name.
        waitFor(() -> search.findViewById(R.id.container_empty_view).isShown());
        search.findViewById(R.id.action_search_location).performClick();
        waitFor(() -> list.isShown() && titles(list).contains("Salzach city loop"));
        // Routes near the place appear, and a route elsewhere must not.
        assertFalse(titles(list).contains("Wolfgangsee cycle path"));
        card(list, "Salzach city loop").performClick();
        // The detail screen may start only after the looper runs, so the test polls with peek
        // before taking the intent.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.hasExtra(RouteDetailActivity.ROUTE));
    }

    /** A search screen recreated (e.g. rotated) with a short query in the field comes back without a crash. */
    @Test
    public void searchRecreatedWithShortQuery() {
        // Built without an intent. The two-letter text must survive recreation in the field.
        ActivityController<RouteSearchActivity> controller = Robolectric.buildActivity(RouteSearchActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.input_search)).setText("Ga");
        controller.recreate();
        idle();
        assertEquals("Ga", ((EditText) controller.get().findViewById(R.id.input_search)).getText().toString());
    }

    /**
     * Fails if the latest dialog is not showing. It reads the title from the AppCompat alert title
     * view.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Moving the looper on after the click lets posted work and the click debouncing settle before
     * the next step.
     */
    private void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger pulling the list down from the top; then the spinner's animation runs its frames. */
    private void pullDown(ViewGroup view) {
        // The gesture presses at y=10 and moves in 40 px steps to 1600. Each move's time is t +
        // y/4, so y=1600 lands at t+400 ms, and the release comes at t+500 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1600; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 4, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 1600, 0));
        // No display draws frames here, so the spinner's animation never reaches its end: tell the
        // spinner it ended, as the last frame would.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // Only a child with an animation set gets onAnimationEnd called. If that method cannot
            // be found or called, the test fails.
            if (child.getAnimation() != null) {
                try {
                    Method ended = child.getClass().getMethod("onAnimationEnd");
                    ended.setAccessible(true);
                    ended.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private static int count(RecyclerView list) {
        // This counts the adapter's items, not laid-out children, and gives 0 while no adapter is
        // set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View card(RecyclerView list, String title) {
        // The list is laid out first, so the cards exist as children to be searched.
        titles(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (title.contentEquals(((TextView) card.findViewById(R.id.output_route_title)).getText())) {
                // The click target is the route_card inside the matching item, not the item
                // itself.
                return card.findViewById(R.id.route_card);
            }
        }
        // The error message lists the titles that were laid out.
        throw new AssertionError("no card " + title + " in " + titles(list));
    }

    /** The titles of the cards, laid out on a wide enough strip to hold them all. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // An exact 6000 × 6000 size lets vertical and horizontal lists lay out all their cards.
        // Only laid-out children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 6000, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.output_route_title)).getText().toString());
        }
        return out;
    }

    private void idle() {
        // The main looper clock advances 50 ms, running whatever becomes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Polls for at most 5 s; each round the GPS sends its fix and the main looper runs on. */
    private void waitFor(BooleanSupplier condition) {
        // The loop runs up to 100 rounds of 50 ms, about 5 s. The condition is checked only after
        // the fix is sent and the looper has run.
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("condition not reached in 5 s");
    }
}
