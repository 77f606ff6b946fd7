package at.vao.radlkarte;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.feature.startup.StartupActivity;
import at.vao.radlkarte.stubserver.StubServers;

/**
 * The host's part of starting the app (README: "Start"): starts the stand-in servers, launches
 * StartupActivity under Robolectric, follows the activities it starts to the main screen, prints
 * what the screen shows and saves a screenshot under target/. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void route() throws Exception {
        start("route");
    }

    @Test
    @Config(qualifiers = "mcc999-w411dp-h891dp-xxhdpi")
    public void plain() throws Exception {
        start("plain");
    }

    /**
     * What the device does before the app runs: the stand-in servers are up, the manifest's content
     * providers are created (Robolectric creates them only on request) and the permissions are granted.
     */
    public static void host() {
        StubServers.start();
        // ButterKnife's click debounce is switched on again by a main-looper post, which Robolectric drops between tests.
        // The app keeps its location source in a static; a new process makes it for this test's application.
        try {
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
            Field location = LocationProvider.class.getDeclaredField("instance");
            location.setAccessible(true);
            location.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "at.vao.radlkarte.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * The system's part of a tap on a notification (Robolectric starts no activity for it): the screen that it
     * opens, and " (singleTop)" when that screen, already on top, takes the tap itself instead of a second copy.
     */
    public static String notificationOpens(Notification notification) throws Exception {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode;
        return tap.getComponent().getClassName() + (mode == ActivityInfo.LAUNCH_SINGLE_TOP ? " (singleTop)" : "");
    }

    /** Starts the app like a launcher tap and returns the activity it ends on. */
    public static Activity launch() throws Exception {
        host();
        Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        int settled = 0;
        for (int step = 0; step < 12; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(300); // worker threads of the use cases and the stand-in servers
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                if (activity instanceof BaseMainActivity && ++settled == 3) break;
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        return activity;
    }

    private static void start(String flavour) throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = launch();
        System.out.println("== " + flavour + " flavour: on screen " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + flavour + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof BottomNavigationView) {
            BottomNavigationView nav = (BottomNavigationView) view;
            StringBuilder tabs = new StringBuilder("tabs:");
            for (int i = 0; i < nav.getMenu().size(); i++) {
                tabs.append(nav.getMenu().getItem(i).getItemId() == nav.getSelectedItemId() ? " [" : " ")
                        .append(nav.getMenu().getItem(i).getTitle())
                        .append(nav.getMenu().getItem(i).getItemId() == nav.getSelectedItemId() ? "]" : "");
            }
            System.out.println(tabs);
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "button: " : "text: ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
