/*
 * Runs the whole life of one offline trip with Robolectric. A trip planned on MapActivity is saved
 * under a name through the options sheet and the naming dialog, and that screen is destroyed. A
 * new screen is then started with only the saved id, after the stored speed choice has been
 * changed, so matching figures show the trip was loaded and not planned again. The reopened screen
 * must stay read-only across pause, resume and recreation, and removing the trip must empty the
 * offline table and finish the screen.
 */
package at.vao.radlkarte.planning;

import static at.vao.radlkarte.planning.Planning.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.data.db.DbOfflineTripEntity;
import at.vao.radlkarte.feature.home.PositionAsBottomSheet;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.navigation_overview.NavigationOverviewOptionsBottomSheet;

/** Save a planned trip offline, open it again as the offline list does (no new request), remove it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc999-w411dp-h891dp-xxhdpi")
public class OfflineTripTest {

    @Before
    public void setUp() {
        AppStart.host();
    }

    @After
    public void tearDown() {
        // closeAll destroys every screen the test started and resets the shared planning
        // presenter, so the next test starts without this trip.
        closeAll();
    }

    @Test
    public void saveReopenAndRemove() {
        ActivityController<MapActivity> planning = planned(MapActivity.class);
        Activity activity = planning.get();
        // Figures of the freshly planned trip, kept to compare with the reopened trip's figures.
        String distance = text(activity, R.id.output_distance);
        String duration = text(activity, R.id.output_duration);
        // Opens the options sheet from the menu and taps its make-offline entry, which brings up
        // the naming dialog read next.
        tapMenu(activity, R.id.action_navigation_more);
        tapIn(sheet(activity, NavigationOverviewOptionsBottomSheet.class), R.id.action_nav_overview_options_make_offline);
        // dialog() returns the latest dialog Robolectric recorded, which at this point is the
        // naming dialog.
        AlertDialog naming = (AlertDialog) dialog();
        ((EditText) naming.findViewById(R.id.input_name)).setText("Arbeitsweg");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save is polled for within waitFor's five-second limit instead of read once.
        waitFor("the saved trip", () -> trips().size() == 1);
        DbOfflineTripEntity saved = trips().get(0);
        assertEquals("Arbeitsweg", saved.getRouteName());
        // Once the latest dialog is a different one and showing, the confirmation has replaced the
        // naming dialog.
        waitFor("the saved message", () -> dialog() != naming && dialog().isShowing());
        // The planning screen is fully destroyed so the reopened screen cannot reuse its views;
        // the shared presenter is left alive here.
        planning.pause().stop().destroy();

        // a slower speed: a trip asked for now would take longer
        SparseArray<String> slow = new SparseArray<>();
        // Stores a changed selection in the repository under key 6; the duration assertion below
        // relies on the reopened screen ignoring it.
        slow.put(6, "bike_speed_slow");
        RadlkarteApplication.get().repository().saveSelectedTotalMetaValues(slow);
        Bundle extras = new Bundle();
        // The new screen receives only the saved trip's unique id, with no start or destination
        // extras.
        extras.putString("key-tripId", saved.uniqueId());
        ActivityController<MapActivity> stored = open(MapActivity.class, extras);
        MapActivity reopened = stored.get();
        waitFor("the stored trip", () -> tripShown(reopened));
        assertEquals(distance, text(reopened, R.id.output_distance));
        assertEquals(duration, text(reopened, R.id.output_duration));
        // The start row shows the stored place name, and its input is disabled so the waypoints of
        // a stored trip cannot be edited.
        assertEquals("Salzburg Mirabellplatz", rowText(reopened, 0));
        assertFalse(row(reopened, 0).findViewById(R.id.input_waypoint_location).isEnabled());
        stored.pause().resume(); // still read-only when the screen comes back: a map tap offers no point
        // tapMap first lets 800 ms pass, then taps 150 px right of the map's middle; no
        // PositionAsBottomSheet may appear afterwards.
        tapMap(reopened, 150);
        assertTrue("a map tap opened the position sheet", reopened.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PositionAsBottomSheet));

        tapMenu(reopened, R.id.action_navigation_more);
        sheet(reopened, NavigationOverviewOptionsBottomSheet.class);
        stored.recreate(); // e.g. a rotation: the framework brings the open sheet back
        MapActivity rebuilt = stored.get();
        // After recreate, sheet() finds the restored options sheet on the new activity; it must
        // still hide the make-offline entry for an already stored trip.
        NavigationOverviewOptionsBottomSheet kept = sheet(rebuilt, NavigationOverviewOptionsBottomSheet.class);
        assertFalse(kept.getDialog().findViewById(R.id.action_nav_overview_options_make_offline).isShown());
        // Closing the sheet must leave the stored trip drawn on the rebuilt screen.
        tapIn(kept, R.id.action_nav_overview_options_close);
        waitFor("the stored trip", () -> tripShown(rebuilt));

        tapMenu(rebuilt, R.id.action_navigation_more);
        NavigationOverviewOptionsBottomSheet options = sheet(rebuilt, NavigationOverviewOptionsBottomSheet.class);
        assertFalse(options.getDialog().findViewById(R.id.action_nav_overview_options_make_offline).isShown());
        // Removal must both delete the row and finish the screen; the two are polled together.
        tapIn(options, R.id.action_nav_overview_options_remove_offline);
        waitFor("the removal", () -> trips().isEmpty() && rebuilt.isFinishing());
        assertEquals(rebuilt.getString(R.string.navigation_overview_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rebuilt.isFinishing());
    }

    /**
     * Reads every stored offline trip through the Room DAO on a worker thread via Planning.db.
     */
    private static List<DbOfflineTripEntity> trips() {
        return db(() -> RadlkarteApplication.get().db().offlineDao().getAllTrips());
    }
}
