/*
 * Checks trip planning in both flavours from the same coordinates. RouteMapActivity takes the
 * location extra as destination, the start is picked from the stop search, and a bicycle type must
 * be chosen before a trip is drawn; MapActivity with key-isStop takes it as start and asks for no
 * type. Each test waits on tripShown, then checks the figures as patterns and the drawn line
 * against marker points read from the map style's GeoJSON sources.
 */
package at.vao.radlkarte.planning;

import static at.vao.radlkarte.planning.Planning.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.mapbox.geojson.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.feature.home.PositionAsBottomSheet;
import at.vao.radlkarte.feature.home.UnknownLocationEntity;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.RouteMapActivity;

/** Plan a trip from a start, a destination and vias; the server's trip is drawn with its figures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PlanTripTest {

    @Before
    public void setUp() {
        AppStart.host();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** Route flavour: destination from home, start from the stop search, bicycle type, via by map tap. */
    @Test
    public void routeFlavourPlansWithSearchTypeAndVia() {
        Bundle extras = new Bundle();
        extras.putSerializable("key-location", new UnknownLocationEntity(47.8128, 13.0459));
        Activity activity = open(RouteMapActivity.class, extras).get();
        // Without key-isStop the handed-on location fills row 1, the destination, shown as its two
        // coordinates joined by a semicolon.
        assertEquals("47.8128;13.0459", rowText(activity, 1));

        // Tapping the start row's text (action false) opens the stop search that pick() then
        // fills.
        tapRow(activity, 0, false);
        pick(activity, "Mirabell");
        // In the route flavour no trip is drawn until a bicycle type is chosen in this dialog.
        waitFor("the bicycle type dialog", () -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.action_cycling_bicycle_type).performClick();
        waitFor("the trip", () -> tripShown(activity));
        assertEquals("Salzburg Mirabellplatz", rowText(activity, 0));
        assertTrue(activity.findViewById(R.id.action_cycling_bicycle_type).isSelected());
        // Only the formats are checked: distance as a decimal in m or km, duration as hh:mm h,
        // arrival as hh:mm and ascent as whole hm.
        assertTrue(text(activity, R.id.output_distance).matches("[\\d.]+ k?m"));
        assertTrue(text(activity, R.id.output_duration).matches("\\d\\d:\\d\\d h"));
        assertTrue(text(activity, R.id.output_arrival).matches("\\d\\d:\\d\\d"));
        assertTrue(text(activity, R.id.output_sealevel_up).matches("\\d+ hm"));

        // A map tap offers the position sheet; choosing "as via" adds a marker in the midsymbol
        // source.
        tapMap(activity, 150);
        tapIn(sheet(activity, PositionAsBottomSheet.class), R.id.action_home_position_as_via);
        Point via = markers(activity, "midsymbol-source").get(0);
        // The re-planned trip must come within 100 m of that via marker, as passes() judges it.
        waitFor("the trip over the via", () -> passes(route(activity), via));
        // Start, via and destination make three rows.
        assertEquals(3, rows(activity));
    }

    /** Plain flavour: start from home ("key-isStop"), destination from the stop search; no type to choose. */
    @Test
    @Config(qualifiers = "mcc999-w411dp-h891dp-xxhdpi")
    public void plainFlavourPlansWithoutTypeChoice() {
        Bundle extras = new Bundle();
        extras.putSerializable("key-location", new UnknownLocationEntity(47.8128, 13.0459));
        // key-isStop puts the handed-on location into row 0, the start, instead of the
        // destination.
        extras.putBoolean("key-isStop", true);
        Activity activity = open(MapActivity.class, extras).get();
        assertEquals("47.8128;13.0459", rowText(activity, 0));

        tapRow(activity, 1, false);
        pick(activity, "Hellbrunn");
        waitFor("the trip", () -> tripShown(activity));
        assertEquals("Salzburg Schloss Hellbrunn", rowText(activity, 1));
        // The end marker comes from the endsymbol source; passes() allows the drawn line to stop
        // up to 100 m short of it.
        Point end = markers(activity, "endsymbol-source").get(0);
        assertTrue(passes(route(activity), end));
        assertTrue(text(activity, R.id.output_duration).matches("\\d\\d:\\d\\d h"));
    }
}
