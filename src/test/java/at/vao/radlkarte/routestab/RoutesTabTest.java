/*
 * Robolectric tests of the Routes tab: its three pages for favourites, offline routes and trips,
 * and recorded tracks, and the screens and map downloads they lead to. Data is put in place
 * through the app's own use cases run by call. The main activity is then opened with openRoutesTab
 * and driven by tap, idle and waitFor, which advance the main looper and sleep so worker threads
 * can finish. The static helpers are shared with OfflineMapsTest: startApp resets process-wide
 * offline state before each test, runStartedService plays the system's part for the download
 * service, and regionNames reads the regions the offline manager has stored.
 */
package at.vao.radlkarte.routestab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.common.FreestyleGpxHelper;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.data.db.DbFreestyleRouteEntity;
import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.favorite.AddFavorite;
import at.vao.radlkarte.domain.freestyle.AddTrackedRoute;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.offline.AddOfflineRoute;
import at.vao.radlkarte.domain.offline.AddOfflineTrip;
import at.vao.radlkarte.domain.offline.LoadOfflineRouteList;
import at.vao.radlkarte.domain.offline.LoadOfflineTripList;
import at.vao.radlkarte.domain.map.SearchLocationByName;
import at.vao.radlkarte.domain.map.SearchTrip;
import at.vao.radlkarte.domain.routes.LoadRoute;
import at.vao.radlkarte.domain.routes.LoadRouteGraphData;
import at.vao.radlkarte.feature.freestyle.overview.FreestyleRouteOverviewFragment;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;
import at.vao.radlkarte.feature.routes.favoritelist.FavoriteListFragment;
import at.vao.radlkarte.feature.routes.freestylelist.FreestyleListFragment;
import at.vao.radlkarte.feature.routes.offlinelist.OfflineListFragment;
import at.vao.radlkarte.services.OfflineMapService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the toggle buttons' shapes take seconds per layout in the legacy graphics
@Config(qualifiers = "w411dp-h891dp") // a phone screen: the planning screen's map needs room
public class RoutesTabTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** The host's part; and as in a new app process, the process-wide offline manager opens on this app's files and no download runs or waits. */
    static void startApp() {
        AppStart.host();
        OfflineManager.getInstance(RuntimeEnvironment.getApplication());
        // The running flag and the queue are static and outlive a single test, so they are cleared
        // here before each one.
        OfflineMapService.running = false;
        OfflineHelper.INSTANCE.getMapDownloadQueue().clear();
    }

    /** The Routes tab shows three pages; the toggle buttons switch them and a swipe moves the toggle. */
    @Test
    public void threePagesSwitchWithTheToggle() {
        AppCompatActivity activity = openRoutesTab().get();
        ViewPager pager = activity.findViewById(R.id.pager_routes);
        MaterialButtonToggleGroup toggle = activity.findViewById(R.id.button_group);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping a toggle button selects its page; shownPage identifies that page as the single
        // resumed fragment.
        tap(activity.findViewById(R.id.action_offline));
        assertEquals(OfflineListFragment.class, shownPage(activity));
        tap(activity.findViewById(R.id.action_freestyle));
        assertEquals(FreestyleListFragment.class, shownPage(activity));
        // setCurrentItem moves the pager without touching the toggle, so the checked button
        // afterwards proves the toggle follows the pager.
        pager.setCurrentItem(0); // a swipe back to the first page
        idle();
        assertEquals(FavoriteListFragment.class, shownPage(activity));
        assertEquals(R.id.action_favourites, toggle.getCheckedButtonId());
    }

    /** A route and a place saved as favourites open the route detail and the planning screen. */
    @Test
    public void favouritesOpenDetailAndPlanning() throws Exception {
        // The route is looked up through the same use cases the app uses, and its properties and
        // graph data are stored together as one favourite.
        RouteProperty route = call(new LoadRoute(), new LoadRoute.RequestValues("SBG-RR-0101", "110")).route().routeProperties();
        List<RouteGraphProperty> graph = call(new LoadRouteGraphData(), new LoadRouteGraphData.RequestValues("SBG-RR-0101", "110")).routeDetails();
        call(new AddFavorite(), new AddFavorite.RequestValues(route, graph));
        // A place found by name is stored as a second favourite, which is why the list must reach
        // two items.
        Location place = place("Salzburg Hauptbahnhof");
        call(new AddFavorite(), new AddFavorite.RequestValues(place));

        AppCompatActivity activity = openRoutesTab().get();
        RecyclerView list = activity.findViewById(R.id.list_favorites);
        // The favourites load off the main thread; a count of two means both arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // findViewById returns the first match in the list, the route's card; its click only
        // records the intent, which is then built into the detail screen by hand.
        tap(list.findViewById(R.id.route_card));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        AppCompatActivity detailScreen = Robolectric.buildActivity(RouteDetailActivity.class, detail).setup().get();
        // The detail screen must show the route's title somewhere in its visible view tree.
        assertTrue(shows(detailScreen.getWindow().getDecorView(), route.title(null)));

        // Scrolling to the second item makes sure the place's row is laid out before its name view
        // is looked up.
        list.scrollToPosition(1);
        idle();
        tap(list.findViewById(R.id.output_name));
        Intent planning = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), planning.getComponent().getClassName());
        AppCompatActivity planningScreen = Robolectric.buildActivity(RouteMapActivity.class, planning).setup().get();
        // The extra idle lets the planning screen fill in the place after setup.
        idle();
        assertTrue(shows(planningScreen.getWindow().getDecorView(), place.name()));
    }

    /** A recorded track shares its GPX, downloads and deletes its map through the options sheet and opens its overview. */
    @Test
    public void freestyleTrackSharesDownloadsDeletesAndOpens() throws Exception {
        addTrack();
        AppCompatActivity activity = openRoutesTab().get();
        tap(activity.findViewById(R.id.action_freestyle));
        RecyclerView list = activity.findViewById(R.id.list_freestyle);
        // Waits for the single row and its name, since the tracks load off the main thread.
        waitFor(() -> list.getChildCount() == 1 && shows(list, "Evening loop"));

        tap(list.findViewById(R.id.action_share_gpx));
        // Sharing writes the GPX file before the chooser starts, so the start is polled for
        // instead of expected right after the tap.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The recorded activity is the share chooser; the send intent it wraps is stored under
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath(); // file_paths.xml: "cache" is the cache folder
        assertTrue(shared.startsWith("/cache" + FreestyleGpxHelper.FOLDER_NAME));
        // "/cache" is 6 characters long, so substring(6) turns the URI path into a path under the
        // cache directory; the file must contain the track's second longitude, 13.055.
        assertTrue(new String(Files.readAllBytes(new File(activity.getCacheDir(), shared.substring(6)).toPath())).contains("13.055"));

        // Make offline in the options sheet starts the map download service, which is then run by
        // hand.
        tap(optionsSheetButton(activity, list, R.id.action_freestyle_options_make_offline));
        runStartedService(activity);
        // A visible timestamp on the row means the map download has finished.
        waitFor(() -> list.findViewById(R.id.out_map_timestamp).getVisibility() == View.VISIBLE);
        // The region is stored under the first value the track was saved with, not under its
        // displayed name.
        assertEquals(Collections.singletonList("Freestyle-Route_test"), regionNames());
        // A dialog reporting the finished download follows; it is dismissed before the options
        // sheet is opened again.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String done = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(done, done.startsWith("Die Karte „Freestyle-Route_test“ (")); // the name that the end notification shows
        ShadowDialog.getLatestDialog().dismiss();
        // Remove offline hides the timestamp and leaves no region stored.
        tap(optionsSheetButton(activity, list, R.id.action_freestyle_options_remove_offline));
        waitFor(() -> list.findViewById(R.id.out_map_timestamp).getVisibility() == View.GONE);
        assertEquals(Collections.emptyList(), regionNames());

        // Tapping the row opens the track overview in the main container; its title arrives
        // asynchronously, hence the wait.
        tap(list.findViewById(R.id.root));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FreestyleRouteOverviewFragment);
        waitFor(() -> "Evening loop".equals(((TextView) activity.findViewById(R.id.in_title)).getText().toString()));
    }

    /** Deleting a track while the map of the track below it downloads: the download still ends on that track. */
    @Test
    public void trackMapDownloadEndsOnItsTrackAfterTheTrackAboveIsDeleted() throws Exception {
        // A second track, "Morning loop"; the wait below expects "Evening loop" in the second row.
        call(new AddTrackedRoute(), new AddTrackedRoute.RequestValues(new DbFreestyleRouteEntity("Freestyle-Route_first", 600_000L, 1500L,
                new LatLng(47.8, 13.04), new LatLng(47.81, 13.055), 20, 10,
                new ArrayList<>(Arrays.asList(new CoordinateEntity(0, 47.8000, 13.0400), new CoordinateEntity(1, 47.8100, 13.0550))), "Morning loop")));
        addTrack();
        AppCompatActivity activity = openRoutesTab().get();
        tap(activity.findViewById(R.id.action_freestyle));
        RecyclerView list = activity.findViewById(R.id.list_freestyle);
        waitFor(() -> list.getChildCount() == 2 && shows(list.getChildAt(1), "Evening loop"));
        // The second row's map download is started and run, and the first track is then deleted
        // without waiting for the download to end.
        tap(optionsSheetButton(activity, list.getChildAt(1), R.id.action_freestyle_options_make_offline));
        runStartedService(activity);
        // The first track's overview deletes it once the platform AlertDialog is confirmed.
        tap(list.getChildAt(0).findViewById(R.id.root));
        waitFor(() -> "Morning loop".equals(((TextView) activity.findViewById(R.id.in_title)).getText().toString()));
        tap(activity.findViewById(R.id.action_delete));
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(activity.findViewById(R.id.action_freestyle));
        RecyclerView after = activity.findViewById(R.id.list_freestyle);
        // Only one row remains, and its timestamp must appear, so the end of the download reached
        // the track it was started for.
        waitFor(() -> after.getChildCount() == 1 && after.findViewById(R.id.out_map_timestamp).getVisibility() == View.VISIBLE);
        assertTrue(shows(after, "Evening loop"));
    }

    /** A downloaded track's options sheet brought back after a rotation still offers to remove its map. */
    @Test
    public void downloadedTrackSheetKeepsRemoveOfflineAfterRecreation() throws Exception {
        addTrack();
        ActivityController<RouteMainActivity> main = openRoutesTab();
        AppCompatActivity activity = main.get();
        tap(activity.findViewById(R.id.action_freestyle));
        RecyclerView list = activity.findViewById(R.id.list_freestyle);
        waitFor(() -> list.getChildCount() == 1);
        tap(optionsSheetButton(activity, list, R.id.action_freestyle_options_make_offline));
        runStartedService(activity);
        waitFor(() -> list.findViewById(R.id.out_map_timestamp).getVisibility() == View.VISIBLE);
        // Opens the options sheet and leaves it open through the recreation.
        tap(list.findViewById(R.id.action_more));
        main.recreate(); // e.g. a rotation: the framework brings the open sheet back
        idle();
        // The restored sheet is the first DialogFragment in the new activity's fragment manager;
        // get() fails the test if none came back.
        DialogFragment sheet = (DialogFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        // The restored sheet must still treat the map as downloaded: remove is shown and make
        // offline is gone.
        assertEquals(View.VISIBLE, sheet.getDialog().findViewById(R.id.action_freestyle_options_remove_offline).getVisibility());
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.action_freestyle_options_make_offline).getVisibility());
    }

    /** Favourites and tracks lists opened empty show what was saved meanwhile in place of the empty view once the screen returns. */
    @Test
    public void emptyListsShowWhatWasSavedMeanwhile() throws Exception {
        ActivityController<RouteMainActivity> main = openRoutesTab();
        AppCompatActivity activity = main.get();
        RecyclerView favourites = activity.findViewById(R.id.list_favorites);
        // The empty view belongs to the list's parent; it shows because nothing was saved before
        // the tab opened.
        View noFavourites = ((View) favourites.getParent()).findViewById(R.id.container_empty_view);
        waitFor(noFavourites::isShown);
        Location place = place("Salzburg Hauptbahnhof");
        // The favourite is saved while the tab is already shown; the pause and resume give the
        // page its chance to load it.
        call(new AddFavorite(), new AddFavorite.RequestValues(place));
        main.pause().resume(); // back from the screen where it was saved
        waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        // An extra idle lets the new row lay out before its text is checked.
        idle();
        assertTrue(shows(favourites, place.name()));
        assertEquals(false, noFavourites.isShown());

        tap(activity.findViewById(R.id.action_freestyle));
        RecyclerView tracks = activity.findViewById(R.id.list_freestyle);
        View noTracks = ((View) tracks.getParent()).findViewById(R.id.container_empty_view);
        waitFor(noTracks::isShown);
        // The same check for tracks: stored after the empty view shows, then picked up on resume.
        addTrack();
        main.pause().resume();
        waitFor(() -> tracks.getAdapter().getItemCount() == 1);
        idle();
        assertTrue(shows(tracks, "Evening loop"));
        assertEquals(false, noTracks.isShown());
    }

    /** A route and a trip saved offline are listed, open their detail and planning screens and delete. */
    @Test
    public void offlineRoutesAndTripsListOpenAndDelete() throws Exception {
        RouteProperty route = call(new LoadRoute(), new LoadRoute.RequestValues("SBG-RR-0101", "110")).route().routeProperties();
        // A route and a trip between two places are stored offline through the use cases; the trip
        // is saved under the name "To the river".
        call(new AddOfflineRoute(), new AddOfflineRoute.RequestValues(route,
                call(new LoadRouteGraphData(), new LoadRouteGraphData.RequestValues("SBG-RR-0101", "110")).routeDetails()));
        Location from = place("Salzburg Hauptbahnhof");
        Location to = place("Salzburg Mozartsteg");
        Trip trip = call(new SearchTrip(), new SearchTrip.RequestValues(1, "API_BIKE", null, from.extId(), from.latitude(), from.longitude(),
                null, to.extId(), to.latitude(), to.longitude(), new ArrayList<>(), null, null, false)).trip();
        call(new AddOfflineTrip(), new AddOfflineTrip.RequestValues(trip.uniqueId(), "To the river", trip, from, to, new ArrayList<>(), "9999"));

        AppCompatActivity activity = openRoutesTab().get();
        tap(activity.findViewById(R.id.action_offline));
        RecyclerView list = activity.findViewById(R.id.list_offline_routes);
        // Both saved items must load into the one list.
        waitFor(() -> list.getChildCount() == 2 && shows(list, route.title(null)) && shows(list, "To the river"));

        // The first row opens route detail and the second the planning screen, which fills in the
        // destination after setup, hence the wait.
        tap(list.getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertTrue(shows(Robolectric.buildActivity(RouteDetailActivity.class, detail).setup().get().getWindow().getDecorView(), route.title(null)));
        tap(list.getChildAt(1));
        Intent planning = shadowOf(activity).getNextStartedActivity();
        AppCompatActivity planningScreen = Robolectric.buildActivity(RouteMapActivity.class, planning).setup().get();
        waitFor(() -> shows(planningScreen.getWindow().getDecorView(), to.name()));

        // Rows are deleted from the bottom up: removing row 1 first keeps row 0 in place, whereas
        // removing row 0 first would leave no row 1.
        for (int row = 1; row >= 0; row--) {
            idle();
            // A long click asks for deletion and the positive button confirms it.
            list.getChildAt(row).performLongClick();
            idle();
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The empty view returns, and both use cases report nothing stored.
        waitFor(() -> ((View) list.getParent()).findViewById(R.id.container_empty_view).isShown());
        assertEquals(0, call(new LoadOfflineRouteList(), new LoadOfflineRouteList.RequestValues()).routes().size());
        assertEquals(0, call(new LoadOfflineTripList(), new LoadOfflineTripList.RequestValues()).trips.size());
    }

    /** A recorded track, saved the way the freestyle screen saves it. */
    private static void addTrack() throws InterruptedException {
        // The second point's longitude, 13.055, is what the GPX share test looks for in the file.
        List<CoordinateEntity> points = Arrays.asList(new CoordinateEntity(0, 47.8000, 13.0400), new CoordinateEntity(1, 47.8100, 13.0550));
        call(new AddTrackedRoute(), new AddTrackedRoute.RequestValues(new DbFreestyleRouteEntity("Freestyle-Route_test", 600_000L, 1500L,
                new LatLng(47.8, 13.04), new LatLng(47.81, 13.055), 20, 10, new ArrayList<>(points), "Evening loop")));
    }

    private static Location place(String name) throws InterruptedException {
        // Takes the first stop or coordinate result for the name; get(0) throws if the search
        // finds none.
        return call(new SearchLocationByName(), new SearchLocationByName.RequestValues(name, "ALL", 1, null, null))
                .searchLocation().stopOrCoordLocations().get(0);
    }

    private static View optionsSheetButton(AppCompatActivity activity, View list, int button) {
        // Opens the sheet from the first action_more inside view, so passing the whole list picks
        // its first row.
        tap(list.findViewById(R.id.action_more));
        // The open sheet is the first DialogFragment whose dialog is showing, and the button is
        // looked up in that dialog.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog().findViewById(button);
            }
        }
        throw new AssertionError("no options sheet");
    }

    /** What the system does with a started service: create it and hand it the intent. */
    static ServiceController<OfflineMapService> runStartedService(AppCompatActivity activity) {
        // Takes and removes the next recorded service start and checks that it targets the map
        // download service.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(OfflineMapService.class.getName(), service.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and startId 1; a later command to the
        // same controller is given a higher startId.
        return Robolectric.buildService(OfflineMapService.class, service).create().startCommand(0, 1);
    }

    /** The offline map regions stored on the device, by name. */
    static List<String> regionNames() throws InterruptedException {
        AtomicReference<List<String>> names = new AtomicReference<>();
        // listRegions answers through a callback, which collects the names and publishes them
        // through the reference; the error callback sets nothing, so a listing error ends in
        // waitFor's failed assertion.
        OfflineHelper.INSTANCE.listRegions(regions -> {
            List<String> found = new ArrayList<>();
            for (OfflineRegion region : regions) found.add(OfflineHelper.INSTANCE.getRegionName(region));
            names.set(found);
            return null;
        }, error -> null);
        waitFor(() -> names.get() != null);
        return names.get();
    }

    static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so nothing below it can match.
        if (view.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares the whole text exactly, whatever CharSequence type the TextView
        // holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Otherwise the children are searched depth first, returning at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Runs a use case the way the app does and returns its successful result. */
    private static <Q extends UseCase.RequestValues, R extends UseCase.ResponseValues> R call(UseCase<Q, R> useCase, Q values)
            throws InterruptedException {
        AtomicReference<R> result = new AtomicReference<>();
        // Success stores the response and waitFor polls until it is non-null, so a success with a
        // null response also ends in a failed wait.
        UseCaseHandler.getInstance().execute(useCase, values, new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(R response) {
                result.set(response);
            }

            @Override
            public void onError(R response) {
                // An error callback fails with the use case's class name.
                throw new AssertionError(useCase.getClass().getSimpleName() + " failed");
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** The page the pager shows: its adapter resumes only the current page. */
    private static Class<?> shownPage(AppCompatActivity activity) {
        // The Routes tab fragment sits in the main container, and its pages are its child
        // fragments.
        Fragment routes = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Class<?> shown = null;
        for (Fragment page : routes.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) {
                // Fails if two pages are resumed at once; null is returned when none is.
                assertEquals(null, shown);
                shown = page.getClass();
            }
        }
        return shown;
    }

    static ActivityController<RouteMainActivity> openRoutesTab() {
        // setup() takes the activity through create, start and resume and makes it visible, and
        // then the bottom navigation switches to the Routes tab.
        ActivityController<RouteMainActivity> main = Robolectric.buildActivity(RouteMainActivity.class).setup();
        BottomNavigationView navigation = main.get().findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.action_routes);
        // Runs the fragment change that the selection causes.
        idle();
        return main;
    }

    /** A user's tap: some time passes before it, and its effects run. */
    static void tap(View view) {
        // The idle before lets earlier posted work settle, and the idle after runs what the click
        // posted.
        idle();
        view.performClick();
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by 300 ms, running every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits for worker threads and the main looper (in steps of 100 ms of its clock), at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep for worker threads plus 100 ms of looper clock, so
        // at most 10 s of real sleeping and 20 s of looper time; the loop stops early once the
        // condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the last round, so a timeout fails the test instead of
        // returning.
        assertTrue(condition.getAsBoolean());
    }
}
