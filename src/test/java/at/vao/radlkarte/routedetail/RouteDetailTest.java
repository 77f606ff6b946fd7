/*
 * Opens the Discover screen, lays out one of its route lists, clicks the card with a given title,
 * and starts the route detail screen from the intent that click produced. Each test then checks
 * one part of the detail screen: its facts and media, the favourite star, GPX share and export,
 * offline storage with its download service, the navigation hand-off, or the public-transport
 * link. Each waitFor round sends the shared GPS fix to the location manager shadow and advances
 * the main looper by 50 ms. Database reads run on a separate thread through query.
 */
package at.vao.radlkarte.routedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.RouteGraphDataHolder;
import at.vao.radlkarte.domain.interfaces.RouteNavigation;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;
import at.vao.radlkarte.services.OfflineMapService;

/** Route detail and its actions (route flavour), reached from a Discover card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteDetailTest {

    /**
     * A fix at 47.8005, 13.0448 becomes Y=47800500 and X=13044800 in the getting-there URL, that
     * is, degrees times one million.
     */
    private Location fix;

    @Before
    public void setUp() {
        AppStart.host();
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.8005);
        fix.setLongitude(13.0448);
    }

    /** Lets ButterKnife's click debouncing re-enable clicks (a posted task) before the next test. */
    @After
    public void tearDown() {
        idle();
    }

    /** Facts, description, images, elevation chart with a marker on tap, and the route on the map. */
    @Test
    public void detailShowsRoute() {
        RouteDetailActivity detail = openDetail(R.id.list_discover_mountainbike_routes, "Gaisberg summit tour");
        assertEquals("Gaisberg summit tour", text(detail, R.id.output_route_detail_title));
        assertEquals("Mountainbike", text(detail, R.id.output_route_detail_type));
        assertEquals("Schwer", text(detail, R.id.output_route_detail_difficulty));
        assertEquals("Parsch", text(detail, R.id.output_route_detail_start));
        // The pattern accepts either decimal separator, so only the " km" unit is fixed.
        assertTrue(text(detail, R.id.output_route_detail_distance).matches("[0-9.,]+ km"));
        assertTrue(text(detail, R.id.output_route_detail_description).contains("Gaisberg"));
        ViewPager images = detail.findViewById(R.id.pager_route_detail_images);
        // The pager's adapter is set asynchronously, so the count is read only after it appears.
        waitFor(() -> images.getAdapter() != null);
        assertEquals(3, images.getAdapter().getCount());
        waitFor(() -> images.findViewById(R.id.image_viewpager) != null);
        LineChart chart = detail.findViewById(R.id.graph_route_detail);
        waitFor(() -> chart.getData() != null);
        MapboxMap map = map(detail);
        // Waits for both the style and its "line-source", since the route is added after the style
        // loads.
        waitFor(() -> map.getStyle() != null && map.getStyle().getSource("line-source") != null);
        assertTrue(((GeoJsonSource) map.getStyle().getSource("line-source")).querySourceFeatures(null).size() > 0);
        assertNotNull(map.getStyle().getLayer("startsymbollayer"));
        ScrollView page = detail.findViewById(R.id.scroll_route_detail);
        drag(page, detail.findViewById(R.id.map_route_detail));
        assertEquals(0, page.getScrollY()); // a drag on the map moves the map, not the page
        drag(page, detail.findViewById(R.id.output_route_detail_title));
        assertTrue(page.getScrollY() > 0);
        // A tap at the chart's centre selects a point, and the marker must then show an elevation
        // ending in " m".
        tap(chart, chart.getWidth() / 2f, chart.getHeight() / 2f);
        View marker = (View) chart.getMarker();
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(((TextView) marker.findViewById(R.id.out_chart_marker_content)).getText().toString().endsWith(" m"));
    }

    /** A finger dragging upwards, starting on the given view inside the page. */
    private static void drag(ScrollView page, View on) {
        int[] pageAt = new int[2];
        int[] viewAt = new int[2];
        page.getLocationInWindow(pageAt);
        on.getLocationInWindow(viewAt);
        // Both window positions are subtracted so that x and y are in the page's own coordinates,
        // which is what dispatchTouchEvent on the page expects.
        float x = viewAt[0] - pageAt[0] + on.getWidth() / 2f;
        // Starting at most 100 px below the view's top keeps the touch inside a tall view such as
        // the map.
        float y = viewAt[1] - pageAt[1] + Math.min(on.getHeight(), 200) / 2f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 20 px, 10 ms apart, go 200 px upward in total; the UP event ends at that
        // same point, y - 200.
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** The star stores the route as a favourite (with its graph) and, tapped again, removes it. */
    @Test
    public void favouriteRoute() throws Exception {
        RouteDetailActivity detail = openDetail(R.id.list_discover_cycling_routes, "Salzach city loop");
        RouteProperty route = (RouteProperty) detail.getIntent().getSerializableExtra("route");
        waitFor(() -> ((LineChart) detail.findViewById(R.id.graph_route_detail)).getData() != null);
        MenuItem star = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_route_detail_favorite);
        // The star starts light, meaning the route is not yet a favourite.
        assertEquals(detail.getColor(R.color.textColorLight), colour(star));
        detail.onOptionsItemSelected(star);
        // Waits until both the repository and the icon colour show the change, since either can
        // lag behind the other.
        waitFor(() -> favourite(route) && colour(star) == detail.getColor(R.color.colorPrimary));
        detail.onOptionsItemSelected(star);
        waitFor(() -> !favourite(route) && colour(star) == detail.getColor(R.color.textColorLight));
    }

    /** The colour the star icon is drawn in. */
    private static int colour(MenuItem item) {
        // Draws the icon into a 32×32 bitmap and reads pixel 16,16. This relies on the icon
        // covering its centre, where the tint shows.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Drawable icon = item.getIcon();
        icon.setBounds(0, 0, 32, 32);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(16, 16);
    }

    private static boolean favourite(RouteProperty route) {
        try {
            // Wraps the checked exception from query so the call fits the BooleanSupplier lambdas
            // given to waitFor.
            return query(() -> RadlkarteApplication.get().repository().isFavorite(route));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** "share GPX" writes the route's GPX file and shares it through the FileProvider. */
    @Test
    public void shareGpx() throws Exception {
        RouteDetailActivity detail = openDetail(R.id.list_discover_cycling_routes, "Salzach city loop");
        waitFor(() -> ((LineChart) detail.findViewById(R.id.graph_route_detail)).getData() != null);
        shadowOf(detail).clickMenuItem(R.id.action_share_gpx);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name is the title with spaces turned into hyphens ("Salzach city loop" becomes
        // Salzach-city-loop.gpx), placed under the provider's cache root.
        assertEquals("content://at.vao.radlkarte.provider/cache/radlkarte/gpxFiles/Salzach-city-loop.gpx", uri.toString());
        File file = new File(detail.getCacheDir(), "radlkarte/gpxFiles/Salzach-city-loop.gpx");
        String gpx = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The GPX text is the failure message, so a mismatch shows the file's content.
        assertTrue(gpx, gpx.startsWith("<gpx") && gpx.contains("<name>Salzach city loop</name>") && gpx.contains("<rtept"));
        shadowOf(detail).clickMenuItem(R.id.action_route_detail_more); // export: "more", then "GPX export"
        idle();
        sheetButton(detail, R.id.action_route_detail_options_gpx_export).performClick();
        idle();
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "radlkarte/gpxFiles/Salzach-city-loop.gpx");
        // The exported copy must have the same content as the shared file.
        assertEquals(gpx, new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8));
        // The success dialog's message ends with the absolute path of the exported file.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith(exported.getAbsolutePath()));
    }

    /** "make offline" stores the route, its map download runs and is reported; "remove offline" undoes it; the open sheet outlives a recreated screen. */
    @Test
    public void saveRouteOffline() throws Exception {
        ActivityController<RouteDetailActivity> controller = startDetail(R.id.list_discover_cycling_routes, "Salzach city loop");
        RouteDetailActivity detail = controller.get();
        RouteProperty route = (RouteProperty) detail.getIntent().getSerializableExtra("route");
        waitFor(() -> ((LineChart) detail.findViewById(R.id.graph_route_detail)).getData() != null);
        shadowOf(detail).clickMenuItem(R.id.action_route_detail_more);
        idle();
        sheetButton(detail, R.id.action_route_detail_options_make_offline).performClick();
        waitFor(() -> offline(route));
        // Robolectric records a started service without running it, so the test builds
        // OfflineMapService from the recorded intent and calls startCommand itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OfflineMapService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(OfflineMapService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download reports its end through a notification with this title, checked among all
        // posted notifications.
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "Download abgeschlossen".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String done = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The completion dialog names the route in quotes.
        assertTrue(done, done.startsWith("Die Karte „Salzach city loop“ ("));
        shadowOf(detail).clickMenuItem(R.id.action_route_detail_more);
        idle();
        controller.recreate(); // e.g. a rotation: the framework brings the open sheet back
        idle();
        RouteDetailActivity restored = controller.get();
        // sheetButton finds the sheet that was restored after recreation, and its remove-offline
        // button must be visible there.
        Button kept = sheetButton(restored, R.id.action_route_detail_options_remove_offline);
        assertEquals(View.VISIBLE, kept.getVisibility());
        kept.performClick();
        idle();
        // Clicking the button closes the sheet, so no DialogFragment remains.
        assertTrue(restored.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        shadowOf(restored).clickMenuItem(R.id.action_route_detail_more);
        idle();
        Button remove = sheetButton(restored, R.id.action_route_detail_options_remove_offline);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The offline entry is gone only after the second sheet's remove button is clicked.
        waitFor(() -> !offline(route));
    }

    private static Button sheetButton(RouteDetailActivity detail, int id) {
        // reduce((a, b) -> b) picks the last DialogFragment in the manager's list. get() throws
        // NoSuchElementException when no sheet is open.
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get();
        return sheet.getDialog().findViewById(id);
    }

    private static boolean offline(RouteProperty route) {
        try {
            // Looks up by the route's objectId, wrapped in an AssertionError like favourite.
            return query(() -> RadlkarteApplication.get().repository().isRouteOfflineAvailable(route.objectId()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** "navigate" starts the route planning screen with the route (key-route) and hands on its graph. */
    @Test
    public void navigateFromDetail() {
        RouteDetailActivity detail = openDetail(R.id.list_discover_mountainbike_routes, "Gaisberg summit tour");
        waitFor(() -> ((LineChart) detail.findViewById(R.id.graph_route_detail)).getData() != null);
        detail.findViewById(R.id.action_route_detail_navigate).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), next.getComponent().getClassName());
        // The route travels as a serializable extra under RouteMapActivity.KEY_ROUTE.
        RouteNavigation navigation = (RouteNavigation) next.getSerializableExtra(RouteMapActivity.KEY_ROUTE);
        assertEquals("Gaisberg summit tour", navigation.name());
        // The elevation graph is handed on through RouteGraphDataHolder, not through the intent.
        assertTrue(RouteGraphDataHolder.hasData());
    }

    /** "getting there" opens the public-transport journey from the own position to the route start. */
    @Test
    public void gettingThere() {
        RouteDetailActivity detail = openDetail(R.id.list_discover_mountainbike_routes, "Gaisberg summit tour");
        detail.findViewById(R.id.action_route_detail_getting_there).performClick();
        // The journey starts only after a position arrives, which the fix sent by waitFor
        // supplies.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The replaceAll strips the trailing destination coordinates, so only the start
        // coordinates from the fix are compared.
        assertEquals(detail.getString(R.string.arrival_url_base)
                + "!SID|A=16@O=Aktuelle Position@Y=47800500@X=13044800!ZID|A=16@O=Gaisberg summit tour@Y=", view.getDataString().replaceAll("@Y=\\d+@X=\\d+$", "@Y="));
    }

    /** "Getting there" without a fix: after 3 s the journey opens once without a start; a fix arriving later opens nothing more. */
    @Test
    public void gettingThereWithoutFix() {
        RouteDetailActivity detail = openDetail(R.id.list_discover_mountainbike_routes, "Gaisberg summit tour");
        detail.findViewById(R.id.action_route_detail_getting_there).performClick();
        // idleFor runs the looper for 3 s without sending a fix, so the journey opens with only a
        // destination.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(detail.getString(R.string.arrival_url_base) + "!ZID|A=16@O=Gaisberg summit tour@Y=",
                shadowOf(detail).getNextStartedActivity().getDataString().replaceAll("@Y=\\d+@X=\\d+$", "@Y="));
        shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // A fix arriving after the timeout must not start a second journey.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private MapboxMap map(RouteDetailActivity detail) {
        AtomicReference<MapboxMap> map = new AtomicReference<>();
        ((MapView) detail.findViewById(R.id.map_route_detail)).getMapAsync(map::set);
        waitFor(() -> map.get() != null);
        return map.get();
    }

    private RouteDetailActivity openDetail(int listId, String title) {
        return startDetail(listId, title).get();
    }

    private ActivityController<RouteDetailActivity> startDetail(int listId, String title) {
        // setup() runs the main screen through create, start and resume.
        RouteMainActivity main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A 4000 px width lets the horizontal list lay out several cards; only laid-out children
        // are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 800);
        // Collects every visible title for the failure message when no card matches.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            seen.append(((TextView) card.findViewById(R.id.output_route_title)).getText()).append("; ");
            if (title.equals(((TextView) card.findViewById(R.id.output_route_title)).getText().toString())) {
                // The loop does not stop here, so every card with this title is clicked.
                card.findViewById(R.id.route_card).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(seen.toString(), intent);
        assertEquals(RouteDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen is built from the recorded intent, because Robolectric does not start
        // it by itself.
        ActivityController<RouteDetailActivity> detail = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        idle();
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, form a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs a database query off the main thread, as Room requires. */
    private static <T> T query(Callable<T> query) throws Exception {
        // get() blocks until the query ends and wraps any failure in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private void idle() {
        // Runs main-looper tasks due within the next 50 ms of the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Polls for at most 5 s; each round the GPS sends its fix and the main looper runs on. */
    private void waitFor(BooleanSupplier condition) {
        // 100 rounds of 50 ms sleep give about 5 s of real time. The sleep lets background threads
        // make progress, and each round also advances the looper by 50 ms.
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The fix is sent again every round, so listeners registered late still receive a
            // position.
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("condition not reached in 5 s");
    }
}
