/*
 * Edits the waypoints of a planned trip in two setups. The first uses the route map screen, where
 * the overview sheet's via-stop entry opens an edit list. The second uses the map screen under the
 * mcc999 qualifier, where the via rows are edited directly. Vias are added by tapping the map at a
 * horizontal offset and choosing "as via" in the position sheet, or through the search with pick.
 * After each edit the row count and the points in the start, middle and end marker sources are
 * compared with what the edit should produce.
 */
package at.vao.radlkarte.planning;

import static at.vao.radlkarte.planning.Planning.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mapbox.geojson.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.feature.home.PositionAsBottomSheet;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.map.navigation_overview.NavigationOverviewOptionsBottomSheet;

/** Edit the waypoints of a planned trip, and the rules they follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WaypointsTest {

    @Before
    public void setUp() {
        AppStart.host();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** Add vias up to the maximum (a fourth is refused), reverse the trip, delete the start (the first via takes its place). */
    @Test
    public void addViasReverseAndDelete() {
        Activity activity = planned(RouteMapActivity.class).get();
        tapMenu(activity, R.id.action_navigation_more);
        tapIn(sheet(activity, NavigationOverviewOptionsBottomSheet.class), R.id.action_nav_overview_options_via_stop);
        pick(activity, "Rathaus");
        addViaOnMap(activity, 150);
        addViaOnMap(activity, -150);
        // Five rows here are the start, the searched via, the two map vias and the end.
        assertEquals(5, rows(activity));
        waitFor("the trip over three vias", () -> markers(activity, "midsymbol-source").size() == 3);

        // A fourth via is refused with a message dialog, and the row count stays at five.
        addViaOnMap(activity, 300);
        assertEquals(activity.getString(R.string.navigation_overview_dialog_message_maximum_via_reached),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().dismiss();
        assertEquals(5, rows(activity));

        // Leaving edit mode collapses the list to three rows, with the start in row 0 and the end
        // in row 2.
        activity.findViewById(R.id.action_edit_done).performClick();
        idle();
        assertEquals(3, rows(activity));
        String start = rowText(activity, 0);
        String end = rowText(activity, 2);
        // The via markers are captured before reversing so that their order can be compared
        // afterwards.
        List<Point> vias = markers(activity, "midsymbol-source");
        // Reversing swaps the start and end texts and reverses the order of the via markers.
        tapRow(activity, 2, true);
        assertEquals(end, rowText(activity, 0));
        assertEquals(start, rowText(activity, 2));
        Collections.reverse(vias);
        assertEquals(vias, markers(activity, "midsymbol-source"));

        // Tapping row 1 reopens the five-row edit list.
        tapRow(activity, 1, false);
        assertEquals(5, rows(activity));
        String firstVia = rowText(activity, 1);
        // Deleting the start leaves four rows. The first via, counted after the reversal, becomes
        // the start in both its row text and its start marker.
        tapRow(activity, 0, true);
        assertEquals(4, rows(activity));
        assertTrue(firstVia + " / " + rowText(activity, 0), firstVia.contains(rowText(activity, 0)));
        assertEquals(vias.get(0), markers(activity, "startsymbol-source").get(0));
        // Only the first route point is checked, and it must pass the new start.
        waitFor("the trip from the new start", () -> passes(route(activity).subList(0, 1), vias.get(0)));
    }

    /**
     * Plain flavour: a via row is replaced through the search (also at the maximum), a via added after
     * a replacement is a new one, deleting a middle via keeps the others, deleting the end makes the
     * last via the end.
     */
    @Test
    @Config(qualifiers = "mcc999-w411dp-h891dp-xxhdpi")
    public void viaRules() {
        Activity activity = planned(MapActivity.class).get();
        // In this flavour each via is its own row, so two vias give four rows.
        addViaOnMap(activity, 150);
        addViaOnMap(activity, -150);
        assertEquals(4, rows(activity));
        // Replacing via row 1 through the search keeps the count at four and puts the Rathaus in
        // its place.
        tapRow(activity, 1, false);
        pick(activity, "Rathaus");
        assertEquals(4, rows(activity));
        assertTrue(rowText(activity, 1).contains("Salzburg Rathaus"));

        // A via added after a replacement is a new row, and the Rathaus stays in row 1.
        addViaOnMap(activity, 300);
        assertEquals(5, rows(activity));
        assertTrue(rowText(activity, 1).contains("Salzburg Rathaus"));
        String added = rowText(activity, 3);

        // With three vias, the maximum, a replacement is still allowed and the count stays at
        // five.
        tapRow(activity, 2, false);
        pick(activity, "Mozartsteg");
        assertEquals(5, rows(activity));
        assertTrue(rowText(activity, 2).contains("Salzburg Mozartsteg"));

        // Deleting the middle via shifts the added via up to row 2.
        tapRow(activity, 2, true);
        assertEquals(4, rows(activity));
        assertTrue(rowText(activity, 1).contains("Salzburg Rathaus"));
        assertEquals(added, rowText(activity, 2));

        // The second middle marker is the last via, which must become the end once the end row is
        // deleted.
        Point last = markers(activity, "midsymbol-source").get(1);
        tapRow(activity, 3, true);
        assertEquals(3, rows(activity));
        assertTrue(added.contains(rowText(activity, 2)));
        assertEquals(last, markers(activity, "endsymbol-source").get(0));
    }

    private static void addViaOnMap(Activity activity, float dx) {
        // Different dx values give distinct map points and so distinct vias.
        tapMap(activity, dx);
        tapIn(sheet(activity, PositionAsBottomSheet.class), R.id.action_home_position_as_via);
    }
}
