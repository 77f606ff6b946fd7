/*
 * Robolectric tests of app start: which main activity and tab each flavour opens, the order of
 * runtime permission requests, and how StartupActivity acts on an offered Play update. The update
 * test swaps a FakeAppUpdateManager into RadlkarteApplication's appUpdateManager field by
 * reflection and publishes update priorities as remote-config defaults through announce. It then
 * runs the splash and lets settle() advance real and looper time before checking which flow the
 * fake shows and whether a main activity started. The fake, the defaults and the installed version
 * code carry over from one scenario to the next inside that test.
 */
package at.vao.radlkarte.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import at.vao.radlkarte.AppStart;
import at.vao.radlkarte.MainActivity;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.discover.DiscoverFragment;
import at.vao.radlkarte.feature.home.HomeFragment;
import at.vao.radlkarte.feature.startup.StartupActivity;

/** Splash with update check, then the main screen of the flavour; location, then notification permission. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        AppStart.host();
    }

    /** The route flavour starts on RouteMainActivity with the Discover tab. */
    @Test
    public void routeFlavourStartsOnDiscover() throws Exception {
        Activity main = AppStart.launch();
        assertTrue(main instanceof RouteMainActivity);
        // The route flavour's bottom navigation has 5 items, the plain one's 4.
        assertMainScreen(main, R.id.action_discover, DiscoverFragment.class, 5);
    }

    /** The plain flavour starts on MainActivity with the Home tab. */
    @Test
    @Config(qualifiers = "mcc999")
    public void plainFlavourStartsOnHome() throws Exception {
        Activity main = AppStart.launch();
        assertTrue(main instanceof MainActivity);
        assertMainScreen(main, R.id.action_home, HomeFragment.class, 4);
    }

    /** Location is asked for first; notifications follow its outcome, granted or denied. */
    @Test
    public void asksLocationThenNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // Runs twice on fresh activities, once granting location and once denying it; the
        // notification request must follow in both cases.
        for (boolean grant : new boolean[] {true, false}) {
            Activity main = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
            ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
            // Request code 1 is the location request; 0 is the notification request checked below.
            assertEquals(1, first.requestCode);
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, first.requestedPermissions[0]);
            int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            main.onRequestPermissionsResult(1, first.requestedPermissions, new int[] {result, result});
            // getLastRequestedPermission gives the most recent request, so this is the one made in
            // reaction to the location result.
            ShadowActivity.PermissionsRequest second = shadowOf(main).getLastRequestedPermission();
            assertEquals(0, second.requestCode);
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, second.requestedPermissions[0]);
        }
    }

    /**
     * The remote-config priority of an offered update decides: 4 or more starts the immediate flow and
     * holds the splash; 1 to 3 starts the flexible flow and still goes on to the main screen. Announced
     * versions not newer than the installed one do not count.
     */
    @Test
    public void updatePriorityPicksTheFlow() throws Exception {
        FakeAppUpdateManager updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // setAccessible lifts Java's access check so the field can be overwritten; the fake then
        // answers the app's update queries for the rest of this test.
        Field field = RadlkarteApplication.class.getDeclaredField("appUpdateManager");
        field.setAccessible(true);
        field.set(RadlkarteApplication.get(), updates);
        updates.setUpdateAvailable(150, AppUpdateType.IMMEDIATE);

        // Priority 4 picks the immediate flow, which holds the splash: no main screen is started.
        announce(150, 4);
        ActivityController<StartupActivity> splash = Robolectric.buildActivity(StartupActivity.class).setup();
        settle();
        assertTrue(updates.isImmediateFlowVisible());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Destroyed so the next scenario's splash is the only one running.
        splash.pause().stop().destroy();

        // Dismisses the immediate flow in the fake, then offers a flexible update with priority 2,
        // which shows the fake's confirmation dialog while the main screen still starts.
        updates.userRejectsUpdate();
        updates.setUpdateAvailable(150, AppUpdateType.FLEXIBLE);
        announce(150, 2);
        splash = Robolectric.buildActivity(StartupActivity.class).setup();
        settle();
        assertTrue(updates.isConfirmationDialogVisible());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(RouteMainActivity.class.getName(), next.getComponent().getClassName());
        splash.pause().stop().destroy();

        // Raises the installed version code to 151 in Robolectric's package manager, so the
        // announced 150 is no longer newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 151;
        updates.userRejectsUpdate();
        updates.setUpdateAvailable(152);
        // Version 150 with priority 5 is ignored as not newer than 151; only 152 with priority 1
        // counts, so no immediate flow opens and the main screen starts.
        announce(150, 5, 152, 1);
        splash = Robolectric.buildActivity(StartupActivity.class).setup();
        settle();
        assertFalse(updates.isImmediateFlowVisible());
        next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(RouteMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back on the splash before its delay ends: the app closes and no main screen follows. */
    @Test
    public void splashLeftEarlyStartsNothing() throws Exception {
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Only 100 ms of looper time passes before back is pressed; settle() then runs 2 s more,
        // and still no activity may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        splash.onBackPressed();
        settle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Announces updates in remote config, given as pairs of version and priority. */
    private static void announce(int... versionAndPriority) {
        // announce(150, 4) yields {"updates":[{"version":150,"updatePriority":4}]}; further pairs
        // are joined by commas, and an odd argument count fails with
        // ArrayIndexOutOfBoundsException on the missing priority.
        StringBuilder updates = new StringBuilder();
        for (int i = 0; i < versionAndPriority.length; i += 2) {
            updates.append(i == 0 ? "" : ",").append("{\"version\":").append(versionAndPriority[i])
                    .append(",\"updatePriority\":").append(versionAndPriority[i + 1]).append("}");
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("android_version_number_summary",
                "{\"updates\":[" + updates + "]}"));
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms real sleep and 200 ms of looper time, 2 s of looper time in all;
        // the sleeps let work on other threads finish and post results that the next idleFor runs.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void assertMainScreen(Activity main, int selectedTab, Class<? extends Fragment> shown, int tabs) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(tabs, navigation.getMenu().size());
        assertEquals(selectedTab, navigation.getSelectedItemId());
        Fragment fragment = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown.isInstance(fragment));
        assertTrue(fragment.isResumed());
        assertFalse(main.isFinishing());
    }
}
