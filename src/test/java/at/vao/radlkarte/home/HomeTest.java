/*
 * Robolectric tests of the home map for the plain flavour. They cover centring on a simulated fix,
 * location granted only later, the layer sheet, POI loading with info windows and the detail
 * screen, the "Where?" search, and tapping a map point to start a plan. setUp resets the host and
 * the layer selection singleton. start() then builds MainActivity, sends a fix and uses mapAt() to
 * wait until the style has loaded and the camera is at that place. Interaction goes through clicks
 * and synthesized touch events from tap(), tapScreen() and drag(). Results are read from the
 * style's sources and layers, the shadow's next started activity, dialogs, toasts and the
 * database.
 */
package at.vao.radlkarte.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.gson.JsonElement;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.ImageSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.MainActivity;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.LayerSelectionHelper;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.Location.LocationNoteKey;
import at.vao.radlkarte.feature.detail.poi.PoiDetailActivity;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.search.SearchFragment;

/** Home map of the plain flavour: own location, layers, POIs, search, map point. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc999")
public class HomeTest {

    /**
     * Main test position, used as the simulated fix, camera target and POI search area in most
     * tests.
     */
    private static final LatLng MIRABELL = new LatLng(47.8058, 13.0425);

    /**
     * Both fields are set by start(); tests that build MainActivity themselves leave map unset.
     */
    private MainActivity main;
    private MapboxMap map;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        // Layer choices live in a singleton that survives between tests, so they are reset here as
        // well.
        freshProcess();
    }

    /** The map centres on the simulated fix, and the own-location button brings it back there. */
    @Test
    public void mapCentresOnOwnLocation() throws Exception {
        start(47.8095, 13.0550);
        // The camera is moved far away at zoom 8 first, so reaching the fix again can only come
        // from the own-location button.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.2, 13.9), 8));
        main.findViewById(R.id.action_user_location).performClick();
        waitFor(() -> near(map.getCameraPosition().target, new LatLng(47.8095, 13.0550)));
        // The location component's background layer shows that the own-location marker was added
        // to the style.
        assertNotNull(map.getStyle().getLayer("mapbox-location-background-layer"));
    }

    /** Location granted only at the permission prompt: the home map then moves to the device's last fix. */
    @Test
    public void locationGrantedLaterCentresHome() throws Exception {
        // Permissions are denied before the activity is built, so it starts without location
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        LatLng fix = new LatLng(47.8095, 13.0550);
        // The fix is sent while access is still denied; it becomes the device's last fix, which
        // the map should use once access is granted.
        simulateFix(fix.getLatitude(), fix.getLongitude());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Grants both permissions in the shadow, then calls the result callback directly, as the
        // system would after the prompt.
        main.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        MapboxMap[] found = new MapboxMap[1];
        ((MapView) main.findViewById(R.id.mapView)).getMapAsync(m -> found[0] = m);
        // Both the camera target and zoom 14 are checked.
        waitFor(() -> found[0] != null && near(found[0].getCameraPosition().target, fix) && found[0].getCameraPosition().zoom == 14);
    }

    /** The sheet switches to satellite, adds the rain radar with its time slider and the bike layer with legends. */
    @Test
    public void layerSheetSwitchesLayers() throws Exception {
        start(MIRABELL.getLatitude(), MIRABELL.getLongitude());
        main.findViewById(R.id.action_switch_style).performClick();
        idle();
        Dialog sheet = dialogFragment(main).getDialog();
        // Satellite, rain radar and bike layer are clicked in turn, and each must be selected
        // right after its click.
        for (int id : new int[] {R.id.action_map_type_satellite, R.id.action_map_overlay_rainradar, R.id.action_map_overlay_bikelayer}) {
            sheet.findViewById(id).performClick();
            assertTrue(sheet.findViewById(id).isSelected());
        }
        // Choosing satellite clears the default map type; the bike layer shows its infrastructure
        // legend in the sheet.
        assertFalse(sheet.findViewById(R.id.action_map_type_default).isSelected());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bicycle_infrastructure_legend).getVisibility());
        // Closing the sheet applies the choice; the radar and bike layers are added to the style
        // asynchronously, so they are polled for.
        sheet.findViewById(R.id.action_back).performClick();
        waitFor(() -> map.getStyle() != null && map.getStyle().getLayer("rain-radar") != null
                && map.getStyle().getLayer("bike-layer") != null);

        Style style = map.getStyle();
        // The basemap overlay layer must be present in the style after satellite was chosen.
        assertNotNull(style.getLayer("basemap-overlay"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekbar_rain_radar_time).getVisibility());
        // Kept so the address can be compared after the time slider moves; both image sources must
        // carry a Salzburg box in Web Mercator.
        String radar = ((ImageSource) style.getSource("rain-radar-source")).getUrl();
        assertWebMercatorBox(radar);
        assertWebMercatorBox(((ImageSource) style.getSource("bike-layer-source")).getUrl());

        CrystalSeekbar time = main.findViewById(R.id.seekbar_rain_radar_time);
        long now = System.currentTimeMillis();
        // The slider starts within 10 minutes of the current time.
        assertTrue(Math.abs(time.getSelectedMinValue().longValue() - now) < 10 * 60_000);
        // Touches at width - 1, the last pixel inside the slider, to select its highest value.
        drag(time, time.getWidth() - 1);
        idle();
        String later = ((ImageSource) map.getStyle().getSource("rain-radar-source")).getUrl();
        assertFalse(later.equals(radar));
        // The new value must lie within 10 minutes of now plus 7,200,000 ms, which is two hours,
        // and the radar address must have changed with it.
        assertTrue(Math.abs(time.getSelectedMinValue().longValue() - (now + 7_200_000)) < 10 * 60_000);

        // The legend button in the main screen opens a dialog that is showing.
        main.findViewById(R.id.action_bicycle_infrastructure_legend).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** POIs load into the visible area; a tapped marker opens its info window, which opens the POI detail. */
    @Test
    public void poisOpenInfoWindowAndDetail() throws Exception {
        Intent detail = openPoiDetail();
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped POI, identified by its external id note.
        Location poi = (Location) detail.getSerializableExtra("key-poiLocation");
        assertEquals("SBG-POI-1002", poi.locationNotes().get(LocationNoteKey.EXTERNAL_ID));
    }

    /** POI button: far from any POI it reports that none were found; with POIs shown, a second tap removes them. */
    @Test
    public void poiButtonReportsNoneAndTogglesOff() throws Exception {
        start(MIRABELL.getLatitude(), MIRABELL.getLongitude());
        // The camera moves away from the fix to an area where the POI search finds nothing; the
        // search reports this in a toast and adds no marker source.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.2692, 11.4041), 13));
        main.findViewById(R.id.action_search_in_area).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.home_poi_loading_failed_message), ShadowToast.getTextOfLatestToast());
        assertEquals(null, map.getStyle().getSource("poi-marker-source"));

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(MIRABELL, 15));
        main.findViewById(R.id.action_search_in_area).performClick();
        waitFor(() -> map.getStyle().getSource("poi-marker-source") != null);
        main.findViewById(R.id.action_search_in_area).performClick();
        idle();
        // A second tap on the POI button with markers shown removes both the marker source and the
        // marker layer.
        assertEquals(null, map.getStyle().getSource("poi-marker-source"));
        assertEquals(null, map.getStyle().getLayer("poi-marker-layer"));
    }

    /** Satellite needs a connection: offline the sheet keeps the default map and says why. */
    @Test
    public void satelliteNeedsConnection() throws Exception {
        start(MIRABELL.getLatitude(), MIRABELL.getLongitude());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.action_switch_style).performClick();
        idle();
        Dialog sheet = dialogFragment(main).getDialog();
        sheet.findViewById(R.id.action_map_type_satellite).performClick();
        // Offline, the satellite click is refused: default stays selected and a toast gives the
        // connection error.
        assertFalse(sheet.findViewById(R.id.action_map_type_satellite).isSelected());
        assertTrue(sheet.findViewById(R.id.action_map_type_default).isSelected());
        assertEquals(main.getString(R.string.home_map_switch_connection_error), ShadowToast.getTextOfLatestToast());
    }

    /** The POI detail loads the POI's text from the WFS and plans a route to it. */
    @Test
    public void poiDetailShowsPoiAndNavigates() throws Exception {
        // Builds the detail activity from the intent that openPoiDetail() captured, so it receives
        // the same serialized POI.
        PoiDetailActivity detail = Robolectric.buildActivity(PoiDetailActivity.class, openPoiDetail()).setup().get();
        TextView description = detail.findViewById(R.id.output_detail_poi_description);
        // The description is fetched asynchronously, so the test waits until it becomes visible.
        waitFor(() -> description.getVisibility() == View.VISIBLE);
        assertEquals("Station next to Mirabell Palace.", description.getText().toString().trim());
        assertTrue(((TextView) detail.findViewById(R.id.output_detail_poi_title)).getText().toString().contains("Mirabell"));
        // Navigate starts the planning screen with the same POI, matched by its external id.
        detail.findViewById(R.id.action_detail_poi_navigate).performClick();
        Intent plan = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("SBG-POI-1002", ((Location) plan.getSerializableExtra("key-location"))
                .locationNotes().get(LocationNoteKey.EXTERNAL_ID));
    }

    /** "Where?" finds a typed place, offers it as start and remembers it among the last searches. */
    @Test
    public void whereSearchFindsPlaceAndPlansFromIt() throws Exception {
        start(MIRABELL.getLatitude(), MIRABELL.getLongitude());
        main.findViewById(R.id.action_where).performClick();
        idle();
        // "Where?" replaces the container with the search fragment, and typing fills the proposals
        // list asynchronously.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchFragment);
        ((EditText) main.findViewById(R.id.input_search)).setText("Mirabell");
        RecyclerView proposals = main.findViewById(R.id.list_proposals);
        // Polls until a text view with exactly this name appears in the proposals.
        waitFor(() -> row(proposals, "Salzburg Mirabellplatz") != null);
        row(proposals, "Salzburg Mirabellplatz").performClick();
        idle();
        // A tap on the proposal opens a dialog fragment; its "as start" button starts planning
        // with the place as a stop.
        dialogFragment(main).getDialog().findViewById(R.id.action_home_position_as_start).performClick();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("Salzburg Mirabellplatz", ((Location) plan.getSerializableExtra("key-location")).name());
        assertTrue(plan.getBooleanExtra("key-isStop", false));
        // a person comes back later than the worker that stores the search term, which may run after the reload
        waitFor(() -> CompletableFuture.supplyAsync(() -> RadlkarteApplication.get().db().locationDao().getAllSearchTerms()).join().size() == 1);

        // Back leaves the search; opening it again must list the stored term among the last
        // searches.
        main.onBackPressed();
        idle();
        main.findViewById(R.id.action_where).performClick();
        idle();
        RecyclerView last = main.findViewById(R.id.list_search_results);
        waitFor(() -> row(last, "Salzburg Mirabellplatz") != null);
    }

    /** A tapped map point becomes the start of a new plan on the planning screen. */
    @Test
    public void mapPointStartsPlanning() throws Exception {
        start(MIRABELL.getLatitude(), MIRABELL.getLongitude());
        LatLng point = new LatLng(47.8000, 13.0300);
        // Taps the screen point of this position; the map answers with a dialog fragment and a
        // clicked marker layer.
        tap(main, map, point);
        waitFor(() -> dialogFragment(main) != null);
        assertNotNull(map.getStyle().getLayer("clicked-marker-layer"));
        dialogFragment(main).getDialog().findViewById(R.id.action_home_position_as_start).performClick();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), plan.getComponent().getClassName());
        assertTrue(plan.getBooleanExtra("key-isStop", false));
        Location location = (Location) plan.getSerializableExtra("key-location");
        // The plan's location matches the tapped point to within 1e-3 degrees, about 110 m in
        // latitude.
        assertEquals(point.getLatitude(), location.latitude(), 1e-3);
        assertEquals(point.getLongitude(), location.longitude(), 1e-3);

        // Builds the planning screen from the captured intent; its first waypoint row must show
        // the location's name once the list fills.
        AppCompatActivity planning = Robolectric.buildActivity(MapActivity.class, plan).setup().get();
        RecyclerView waypoints = planning.findViewById(R.id.list_navigation_inputs);
        waitFor(() -> waypoints.getChildCount() > 0);
        EditText startRow = waypoints.getChildAt(0).findViewById(R.id.input_waypoint_location);
        assertEquals(location.name(), startRow.getText().toString());
    }

    // --- helpers

    /**
     * Each test stands for a new process, but the JVM keeps static state: beyond what AppStart.host()
     * resets, the map layers start as chosen in a new process.
     */
    public static void freshProcess() {
        // Resets to the default map type, then turns off the overlays. The toggles flip state, so
        // each runs only if its overlay is on.
        LayerSelectionHelper.INSTANCE.selectDefault();
        if (LayerSelectionHelper.INSTANCE.isRainRadarSelected()) LayerSelectionHelper.INSTANCE.toggleRainRadar();
        if (LayerSelectionHelper.INSTANCE.isBikeLayerSelected()) LayerSelectionHelper.INSTANCE.toggleBikeLayer();
    }

    /**
     * Starts at the main test position and zooms to 16 so POIs load in a small area. It then taps
     * the POI with the given external id, waits for its info window image and taps inside that
     * window. It returns the detail intent that tap started.
     */
    private Intent openPoiDetail() throws Exception {
        start(MIRABELL.getLatitude(), MIRABELL.getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(MIRABELL, 16));
        main.findViewById(R.id.action_search_in_area).performClick();
        waitFor(() -> map.getStyle().getSource("poi-marker-source") != null);
        List<Feature> pois = ((GeoJsonSource) map.getStyle().getSource("poi-marker-source")).querySourceFeatures(null);
        // More than three POIs are required before one is picked by the external id in its
        // raw-location property; get() fails if none matches.
        assertTrue(pois.size() > 3);
        Feature mirabell = pois.stream().filter(poi -> poi.getProperty("raw-location").toString().contains("SBG-POI-1002"))
                .findFirst().get();
        Point at = (Point) mirabell.geometry();
        LatLng poiPosition = new LatLng(at.latitude(), at.longitude());
        tap(main, map, poiPosition);
        // The info window is drawn as a style image named by the feature's property, so both the
        // layer and the image are polled for.
        waitFor(() -> map.getStyle().getLayer("poi-info-window-layer") != null && infoWindow(mirabell) != null);
        Bitmap window = infoWindow(mirabell);
        PointF p = map.getProjection().toScreenLocation(poiPosition);
        float density = main.getResources().getDisplayMetrics().density;
        // Aims at the centre of a window-sized box whose bottom-left corner lies 28 dp left of and
        // above the marker. For example, with density 2, a 200×100 window and the marker at (500,
        // 800): x = 500 − 56 + 100 = 544, y = 800 − 56 − 50 = 694.
        tapScreen(main, p.x - 28 * density + window.getWidth() / 2f, p.y - 28 * density - window.getHeight() / 2f);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertNotNull(detail);
        return detail;
    }

    private Bitmap infoWindow(Feature poi) {
        // Returns null until the style has loaded and the feature carries an infoWindowId, so
        // waitFor can poll it.
        JsonElement id = poi.getProperty("infoWindowId");
        return map.getStyle() == null || id == null ? null : map.getStyle().getImage(id.getAsString());
    }

    /** Starts the main screen as the splash does; the device then gets a fix at the given place. */
    private void start(double lat, double lng) throws Exception {
        // The activity is built before the fix, so the map receives the location only after it has
        // started.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // mapAt() returns only once the camera has reached the fix, so tests begin from a settled
        // map.
        simulateFix(lat, lng);
        map = mapAt(main, new LatLng(lat, lng));
    }

    /** The activity's map, once its style is loaded and its camera has gone to this place. */
    static MapboxMap mapAt(AppCompatActivity activity, LatLng at) throws InterruptedException {
        // A one-element array lets the async callback store the map; waitFor polls until the style
        // is loaded and the camera target is near the given place.
        MapboxMap[] found = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> found[0] = m);
        waitFor(() -> found[0] != null && found[0].getStyle() != null && near(found[0].getCameraPosition().target, at));
        return found[0];
    }

    /**
     * The fully qualified platform class is needed because the imported Location here is the app's
     * domain type.
     */
    static void simulateFix(double lat, double lng) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Returns the first dialog fragment whose dialog exists, or null when none is shown, so it can
     * be used inside waitFor.
     */
    static DialogFragment dialogFragment(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    /** The text view showing this text in a list, or null. */
    static View row(View view, String text) {
        // Depth-first search that returns the matching text view itself, not its enclosing list
        // row; the text must match exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Converts the geographic position to screen pixels with the map's current projection, then
     * taps there.
     */
    static void tap(AppCompatActivity activity, MapboxMap map, LatLng position) {
        PointF p = map.getProjection().toScreenLocation(position);
        tapScreen(activity, p.x, p.y);
    }

    /**
     * A down event and an up event 50 ms later at the same point make a tap on the map view;
     * idle() then runs the handlers it posted.
     */
    static void tapScreen(AppCompatActivity activity, float x, float y) {
        MapView mapView = activity.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Sends only down and up at toX, with no move events between them, so the view receives a
     * touch at that point instead of a moving drag. It does not idle the looper.
     */
    private static void drag(View view, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The BBOX of a layer address lies in Web Mercator metres around Salzburg (x near 1.45e6, y near 6.07e6). */
    private static void assertWebMercatorBox(String url) {
        // Takes the four numbers after BBOX= as south-west x, y and north-east x, y. For example,
        // BBOX=1440000,6060000,1460000,6080000 passes both checks.
        Matcher m = Pattern.compile("BBOX=([-\\d.]+),([-\\d.]+),([-\\d.]+),([-\\d.]+)").matcher(url);
        assertTrue(url, m.find());
        double swX = Double.parseDouble(m.group(1)), swY = Double.parseDouble(m.group(2));
        double neX = Double.parseDouble(m.group(3)), neY = Double.parseDouble(m.group(4));
        // The box must contain x = 1,452,000 and y = 6,071,000 and stay within the wider bounds,
        // which rules out degrees or a box somewhere else.
        assertTrue(url, swX < 1_452_000 && neX > 1_452_000 && swX > 1_300_000 && neX < 1_600_000);
        assertTrue(url, swY < 6_071_000 && neY > 6_071_000 && swY > 5_900_000 && neY < 6_250_000);
    }

    /**
     * 1e-4 degrees is about 11 m in latitude, enough to absorb camera rounding.
     */
    static boolean near(LatLng a, LatLng b) {
        return Math.abs(a.getLatitude() - b.getLatitude()) < 1e-4 && Math.abs(a.getLongitude() - b.getLongitude()) < 1e-4;
    }

    /**
     * Moves the main looper on by 100 ms and runs only what is due by then, not every pending
     * delayed task.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Up to 100 rounds of a 20 ms real sleep plus 100 ms of looper time: about 2 s of real waiting
     * and 10 s of looper time before the final assertion.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
