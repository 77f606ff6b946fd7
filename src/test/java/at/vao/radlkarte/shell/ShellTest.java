/*
 * Robolectric tests of the app shell around the two main activities: the startup dialog shown only
 * from November to March, the bottom-navigation tabs and back behaviour of the plain flavour (run
 * under the mcc999 qualifier) and of the route flavour, and the About screen's legal links. Each
 * test builds a fresh activity, acts through clicks or onBackPressed, calls idle() after each
 * step, and then checks which fragment sits in R.id.container.
 */
package at.vao.radlkarte.shell;

import static at.vao.radlkarte.home.HomeTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Browser;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.home.HomeTest;
import at.vao.radlkarte.MainActivity;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.feature.about.AboutFragment;
import at.vao.radlkarte.feature.discover.DiscoverFragment;
import at.vao.radlkarte.feature.freestyle.StartFreestyleFragment;
import at.vao.radlkarte.feature.home.HomeFragment;
import at.vao.radlkarte.feature.home.RouteHomeFragment;
import at.vao.radlkarte.feature.routes.RoutesFragment;
import at.vao.radlkarte.feature.search.SearchFragment;

/** Startup message, tabs and back, About. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        HomeTest.freshProcess();
    }

    /** In the message season (November to March) the server's message shows once, until OK is tapped. */
    @Test
    public void startupMessageShowsUntilConfirmed() throws Exception {
        // Calendar.MONTH counts from 0, so NOVEMBER is 10 and MARCH is 2; the season wraps the
        // year end, hence OR: January (0) passes the second test, December (11) the first, July
        // (6) neither.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        boolean season = month >= Calendar.NOVEMBER || month <= Calendar.MARCH;
        Robolectric.buildActivity(RouteMainActivity.class).setup();
        // In season it waits up to 5 s for the dialog; out of season it still waits 1.5 s, so a
        // late dialog is caught before asserting there is none.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, season ? 5000 : 1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!season) {
            assertNull(dialog);
            return;
        }
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Winter"));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // Clears the dialogs recorded so far, so getLatestDialog sees only what the second
        // activity opens.
        ShadowDialog.reset();
        Robolectric.buildActivity(RouteMainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 1500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Plain flavour: each tab shows its screen; back leads to Home, then leaves. */
    @Test
    @Config(qualifiers = "mcc999")
    public void plainTabsAndBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tap(main, R.id.action_routes);
        assertShown(main, RoutesFragment.class);
        tap(main, R.id.action_freestyle);
        assertShown(main, StartFreestyleFragment.class);
        tap(main, R.id.action_about);
        assertShown(main, AboutFragment.class);
        // Back from a non-Home tab returns to Home and moves the bottom-navigation selection with
        // it; a second back on Home finishes the activity.
        main.onBackPressed();
        idle();
        assertShown(main, HomeFragment.class);
        assertEquals(R.id.action_home, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                main.findViewById(R.id.navigation)).getSelectedItemId());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Route flavour: back pops a pushed screen first, then goes to Discover, then leaves. */
    @Test
    public void routeTabsAndBack() {
        RouteMainActivity main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        idle();
        assertShown(main, DiscoverFragment.class);
        tap(main, R.id.action_home);
        assertShown(main, RouteHomeFragment.class);
        // action_where is a view on RouteHomeFragment, not a tab, so it is clicked directly.
        main.findViewById(R.id.action_where).performClick();
        idle();
        assertShown(main, SearchFragment.class);
        // The back order is: pop SearchFragment to RouteHomeFragment, then Home to Discover, then
        // finish.
        main.onBackPressed();
        idle();
        assertShown(main, RouteHomeFragment.class);
        main.onBackPressed();
        idle();
        assertShown(main, DiscoverFragment.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** About shows the version and opens the legal pages in a custom tab with the mobile cookie. */
    @Test
    public void aboutShowsVersionAndOpensLegalPages() {
        RouteMainActivity main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        idle();
        tap(main, R.id.action_about);
        assertEquals("Version 8.0 (148) (v1.7.0, 2.0.0)", ((TextView) main.findViewById(R.id.out_version)).getText().toString());
        assertEquals(main.getString(R.string.about_toolbar_title), main.getSupportActionBar().getTitle());
        int[] links = {R.id.action_about_imprint, R.id.action_about_privacy, R.id.action_about_gdpr};
        for (int link : links) {
            main.findViewById(link).performClick();
            idle();
            // getNextStartedActivity removes the oldest started intent from Robolectric's record,
            // so each round checks the intent of its own click.
            Intent tab = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertTrue(tab.getDataString().startsWith("https://"));
            // The Custom Tabs session extra marks the intent as one for a custom tab.
            assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
            Bundle headers = tab.getBundleExtra(Browser.EXTRA_HEADERS);
            assertEquals("x-mobile=true", headers.getString("Cookie"));
        }
    }

    /**
     * Clicks the item view found inside the bottom navigation, then calls idle() so the tab switch
     * is applied before any assertion.
     */
    private static void tap(Activity main, int tab) {
        main.findViewById(R.id.navigation).findViewById(tab).performClick();
        idle();
    }

    private static void assertShown(AppCompatActivity main, Class<? extends Fragment> type) {
        // The failure message names the expected class and what was found, null if the container
        // is empty.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(type.getSimpleName() + " expected, was " + shown, type.isInstance(shown));
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Checks the condition before each 50 ms sleep and stops once it holds; waited counts
        // sleep time only, so 1500 allows at most 30 rounds, each also running the main looper's
        // due tasks so results posted from other threads can arrive.
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
