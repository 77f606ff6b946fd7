/*
 * Plans a trip and checks three extras on it in one test. The destination is saved as a favourite
 * and read back from the database with its coordinates. The trip is exported as a GPX file to the
 * public Documents folder and shared as a file under the cache folder behind the app's
 * FileProvider authority. The map style is switched twice. After each switch, tripKept is polled
 * until the route line and exactly one start marker and one end marker appear on the new style.
 */
package at.vao.radlkarte.planning;

import static at.vao.radlkarte.planning.Planning.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.TripGpxHelper;
import at.vao.radlkarte.data.db.DbFavoriteLocationEntity;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.map.navigation_overview.NavigationOverviewOptionsBottomSheet;

/** The destination as favourite, the trip as GPX file (exported and shared), the map style switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TripExtrasTest {

    @Before
    public void setUp() {
        AppStart.host();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void favouriteGpxAndStyle() throws Exception {
        Activity activity = planned(RouteMapActivity.class).get();

        tapMenu(activity, R.id.action_navigation_favorite);
        // The favourite is written asynchronously, so the test polls until exactly one row exists.
        waitFor("the favourite", () -> favourites().size() == 1);
        // Coordinates are compared with a tolerance of 1e-6 degrees.
        assertEquals(47.8128, favourites().get(0).latitude(), 1e-6);
        assertEquals(13.0459, favourites().get(0).longitude(), 1e-6);

        tapMenu(activity, R.id.action_navigation_more);
        tapIn(sheet(activity, NavigationOverviewOptionsBottomSheet.class), R.id.action_nav_overview_options_gpx_export);
        // Polls until the dialog is showing and its title equals the GPX success title, since
        // title() returns null while no title view exists.
        waitFor("the export message", () -> dialog().isShowing()
                && activity.getString(R.string.navigation_overview_dialog_title_gpx_success).equals(title()));
        File[] exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                TripGpxHelper.FOLDER_NAME).listFiles();
        // Exactly one exported file must be in the folder.
        assertEquals(1, exported.length);
        // Checks that the file holds route points, with latitudes starting at 47.8 near the
        // planned trip.
        assertTrue(new String(Files.readAllBytes(exported[0].toPath()), StandardCharsets.UTF_8).contains("<rtept lat=\"47.8"));
        dialog().dismiss();

        tapMenu(activity, R.id.action_share_gpx);
        // getNextStartedActivity consumes the chooser intent, so each started activity is checked
        // once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/gpx+xml", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("at.vao.radlkarte.provider", stream.getAuthority());
        // Rebuilds the shared file's path from the cache folder and the URI's last segment; a
        // non-empty file shows the share step wrote it.
        File shared = new File(activity.getCacheDir(), TripGpxHelper.FOLDER_NAME + "/" + stream.getLastPathSegment());
        assertTrue(shared.getPath(), shared.length() > 0);

        activity.findViewById(R.id.action_switch_style).performClick();
        // The orthophoto style is recognised by its "basemap-overlay" layer; the vector style has
        // no such layer, has "basemap-source", and lacks the overlay source.
        waitFor("the orthophoto style", () -> style(activity) != null && style(activity).getLayer("basemap-overlay") != null);
        waitFor("the trip on the orthophoto style", () -> tripKept(activity));
        activity.findViewById(R.id.action_switch_style).performClick();
        waitFor("the vector style", () -> style(activity) != null && style(activity).getLayer("basemap-overlay") == null);
        assertNotNull(style(activity).getLayer("basemap-source"));
        assertNull(style(activity).getSource("basemap-overlay-source"));
        waitFor("the trip on the vector style", () -> tripKept(activity));
    }

    /** A new style shows the trip line and its start and end markers again. */
    private static boolean tripKept(Activity activity) {
        // A style change drops and rebuilds layers, so the line and both markers are checked again
        // each time.
        return !route(activity).isEmpty() && markers(activity, "startsymbol-source").size() == 1
                && markers(activity, "endsymbol-source").size() == 1;
    }

    private static String title() {
        // Reads appcompat's alertTitle view, which can be missing; null then keeps the waitFor
        // above polling.
        TextView title = dialog().findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    private static List<DbFavoriteLocationEntity> favourites() {
        // db(...) wraps the Room query, which cannot run on the main thread.
        return db(() -> RadlkarteApplication.get().db().locationDao().getAllFavorites());
    }
}
