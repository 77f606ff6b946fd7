/*
 * Robolectric tests of the offline maps screen, its region chooser and the map download service,
 * driven the way a user would, with taps, menu clicks and back presses and the main looper
 * advanced between steps. Each test starts from RoutesTabTest.startApp and most reach the screen
 * through openOfflineMaps, which confirms the first-visit explanation and waits for the country
 * row. Robolectric only records started services, so tests hand each recorded start to the service
 * with runStartedService. They then poll with waitFor until rows, notifications or stored region
 * names change. Rows are found by their visible title through row.
 */
package at.vao.radlkarte.routestab;

import static at.vao.radlkarte.routestab.RoutesTabTest.idle;
import static at.vao.radlkarte.routestab.RoutesTabTest.regionNames;
import static at.vao.radlkarte.routestab.RoutesTabTest.runStartedService;
import static at.vao.radlkarte.routestab.RoutesTabTest.shows;
import static at.vao.radlkarte.routestab.RoutesTabTest.tap;
import static at.vao.radlkarte.routestab.RoutesTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver;
import at.vao.radlkarte.feature.routes.offlinemaps.OfflineMapChooserActivity;
import at.vao.radlkarte.services.OfflineMapService;

/**
 * Runs every test in Robolectric's simulated Android on a 411 by 891 dp screen, the same
 * qualifiers RoutesTabTest uses, so layouts match between the two classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the toggle buttons' shapes take seconds per layout in the legacy graphics
@Config(qualifiers = "w411dp-h891dp")
public class OfflineMapsTest {

    @Before
    public void setUp() {
        // Clears the static running flag and the download queue, so a download left by an earlier
        // test neither blocks this one nor waits ahead of it.
        RoutesTabTest.startApp();
    }

    /** A region picked in the chooser downloads with progress to completion, stays listed on the next visit and is deleted again. */
    @Test
    public void ownRegionDownloadsWithProgressAndDeletes() throws Exception {
        // The controller is kept, not just the activity, so the main screen can be paused, stopped
        // and restarted around the chooser.
        ActivityController<RouteMainActivity> main = openOfflineMaps();
        AppCompatActivity activity = main.get();
        RecyclerView list = activity.findViewById(R.id.list_offline_maps);
        // The add action starts the chooser for a result; its intent is kept because receiveResult
        // needs that same intent to match the result to the request.
        shadowOf(activity).clickMenuItem(R.id.action_add_map);
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser covers the main screen, so the main activity goes through pause and stop as
        // it would on a device.
        main.pause().stop();
        // Robolectric starts no activity by itself; the chooser is built from the recorded intent
        // and set up through resume and visible.
        AppCompatActivity chooser = Robolectric.buildActivity(OfflineMapChooserActivity.class, choose).setup().get();
        // 10.5 is above 9.5, so done goes straight to the naming dialog without the size warning
        // that chooserRefusesTooLargeAndUnnamedRegions meets at 9.0.
        zoomTo(chooser, 10.5);
        shadowOf(chooser).clickMenuItem(R.id.action_done);
        android.app.AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) naming.findViewById(R.id.input_name)).setText("Salzburg city");
        tap(naming.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code and intent back to the main activity as onActivityResult
        // would receive them; the restart that follows is when the new row must appear.
        shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        main.restart().resume();

        // The row appears once the result is handled, but its download only starts when the
        // recorded service start is run next.
        waitFor(() -> row(list, "Salzburg city") != null);
        runStartedService(activity);
        // Progress counts only once the percentage is shown and no longer begins with "0 ", so at
        // least one update above zero reached the row.
        waitFor(() -> {
            TextView percentage = row(list, "Salzburg city").findViewById(R.id.progress_percentage);
            return percentage.isShown() && !percentage.getText().toString().startsWith("0 ");
        });
        // The download size view showing on the row marks the download as finished.
        waitFor(() -> row(list, "Salzburg city").findViewById(R.id.out_map_download_size).isShown());
        // The stored region name is the chosen name, an underscore and more text, so only the
        // prefix is checked.
        assertTrue(regionNames().get(0).startsWith("Salzburg city_"));
        tap(row(list, "Salzburg city")); // finished in this visit: no longer downloading, so the user is asked first
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.offline_maps_dialog_message_download_or_delete),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The neutral button of this dialog leaves the region stored, as the count of one shows.
        tap(ask.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(1, regionNames().size());

        // Leaves and reopens the screen; the finished row must load again from storage with its
        // size shown.
        RecyclerView again = reopen(activity);
        waitFor(() -> row(again, "Salzburg city") != null && row(again, "Salzburg city").findViewById(R.id.out_map_download_size).isShown());
        tap(row(again, "Salzburg city"));
        // After the reopen, the negative button of the row's dialog removes the row and leaves no
        // region stored.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(() -> row(again, "Salzburg city") == null);
        assertEquals(0, regionNames().size());
        // A third visit still lists the country row but not the deleted region, so the deletion
        // lasted beyond the visit.
        RecyclerView last = reopen(activity);
        waitFor(() -> row(last, activity.getString(R.string.country_region_name)) != null);
        assertEquals(null, row(last, "Salzburg city"));
    }

    /** Back to the routes tab and into the offline maps again; the explanation is not shown twice. */
    private static RecyclerView reopen(AppCompatActivity activity) {
        // Remembered so the final assert can show that no new dialog, and so no second
        // explanation, opened on this visit.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Back leaves the offline maps screen for the routes tab; the offline toggle and then the
        // maps menu item open it again, the same path openOfflineMaps takes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        tap(activity.findViewById(R.id.action_offline));
        shadowOf(activity).clickMenuItem(R.id.action_maps);
        idle();
        assertEquals(shown, ShadowDialog.getLatestDialog());
        return activity.findViewById(R.id.list_offline_maps);
    }

    /** The chooser's rules: done does nothing before the map is ready, below zoom 8.5 a region is too large, below 9.5 the user is asked first, and a region needs a name. */
    @Test
    public void chooserRefusesTooLargeAndUnnamedRegions() throws Exception {
        // Stopping short of visible() leaves the chooser without a layout, so its map is not ready
        // yet.
        ActivityController<OfflineMapChooserActivity> starting = Robolectric.buildActivity(OfflineMapChooserActivity.class)
                .create().start().postCreate(null).resume(); // not yet laid out: the map is not ready
        // With the map not ready, done opens no dialog: the latest dialog is still the one shown
        // on start, and the chooser does not finish.
        Dialog info = ShadowDialog.getLatestDialog();
        shadowOf(starting.get()).clickMenuItem(R.id.action_done);
        assertEquals(info, ShadowDialog.getLatestDialog());
        assertEquals(false, starting.get().isFinishing());
        // visible() lays the chooser out, after which the map becomes ready.
        AppCompatActivity chooser = starting.visible().get();
        // 8.0 is below 8.5, so done refuses with the error dialog instead of asking for a name.
        zoomTo(chooser, 8.0);
        shadowOf(chooser).clickMenuItem(R.id.action_done);
        assertEquals(chooser.getString(R.string.offline_map_chooser_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // 9.0 lies between 8.5 and 9.5, so each press of done shows the size warning first and
        // only then the naming dialog.
        zoomTo(chooser, 9.0);
        // First round: an empty name leaves the chooser running. Second round: "Lake" makes it
        // finish. Each round starts again from done.
        for (String name : new String[] {"", "Lake"}) {
            shadowOf(chooser).clickMenuItem(R.id.action_done);
            android.app.AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(chooser.getString(R.string.offline_map_chooser_big_warning_title), shadowOf(warning).getTitle());
            tap(warning.getButton(DialogInterface.BUTTON_POSITIVE));
            android.app.AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) naming.findViewById(R.id.input_name)).setText(name);
            tap(naming.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(!name.isEmpty(), chooser.isFinishing());
        }
        // The finished chooser returns OK with the zoom the map had at done, 9.0, as its maximum
        // zoom; the delta of 0 demands the exact value.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(9.0, shadowOf(chooser).getResultIntent().getDoubleExtra(OfflineMapChooserActivity.KEY_MAX_ZOOM, 0), 0);
    }

    /** Leaving the offline maps screen before its list has loaded: the list that arrives afterwards is dropped. */
    @Test
    public void listArrivingAfterLeavingIsDropped() throws Exception {
        AppCompatActivity activity = RoutesTabTest.openRoutesTab().get();
        tap(activity.findViewById(R.id.action_offline));
        shadowOf(activity).clickMenuItem(R.id.action_maps);
        // The screen opens as soon as the next queued main-thread task runs, but its list load on
        // a worker thread has not delivered anything yet.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the screen opens; its list is still loading
        activity.getOnBackPressedDispatcher().onBackPressed();
        Thread.sleep(1000); // the list load on its worker thread
        // Delivers whatever the worker posted; with the screen gone, no list view may come back
        // and the routes tab's offline toggle must still be on screen.
        idle();
        assertEquals(null, activity.findViewById(R.id.list_offline_maps));
        assertTrue(activity.findViewById(R.id.action_offline).isShown());
    }

    /** The user's zoom on the chooser's map. */
    private static void zoomTo(AppCompatActivity chooser, double zoom) {
        // Lets pending layout and map setup run so getMapAsync has a map to hand over.
        idle();
        ((MapView) chooser.findViewById(R.id.map_choose_region)).getMapAsync(map ->
                map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(47.80, 13.04)).zoom(zoom).build()));
        // Runs the camera change and the chooser's reaction to it before the caller presses done.
        idle();
    }

    /** The service shows its progress in a notification, reports to the ResultReceiver and stops from the notification's cancel. */
    @Test
    public void serviceReportsProgressAndCancelsFromItsNotification() throws Exception {
        // Only a created activity is needed as context; the download is started directly through
        // OfflineHelper, without the offline maps screen.
        AppCompatActivity activity = Robolectric.buildActivity(RouteMainActivity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        OfflineHelper.INSTANCE.startMapDownload(LatLngBounds.from(47.82, 13.08, 47.78, 13.00), "trip-1", null, "Trip to the lake", 10.0, 16.0,
                new RecordingCallback(results));
        // Runs the service with startId 1; the controller is kept so the cancel intent can later
        // reach the same service instance.
        ServiceController<OfflineMapService> service = runStartedService(activity);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Waits until a progress result has come through the receiver and the notification under
        // id 4021 shows a progress value above zero.
        waitFor(() -> results.contains(OfflineMapResultReceiver.RESULT_PROGRESS)
                && shadowOf(notifications).getNotification(4021).extras.getInt(Notification.EXTRA_PROGRESS) > 0);
        Notification progress = shadowOf(notifications).getNotification(4021);
        // The first result is STARTED, so the download did not pass through the waiting state
        // first, which would have recorded 0.
        assertEquals(OfflineMapResultReceiver.RESULT_STARTED, (int) results.get(0));
        assertTrue(progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Trip to the lake"));

        // Sending the action's PendingIntent starts the service again with a cancel intent rather
        // than calling the service directly.
        progress.actions[0].actionIntent.send(); // the notification's Cancel
        // Robolectric only records that start; the running instance gets it as a second command
        // with startId 2, as the system would deliver it.
        service.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 2);
        waitFor(() -> results.contains(OfflineMapResultReceiver.RESULT_CANCELLED));
        // The notification under id 4021 is gone and the one under 4022 carries the cancelled
        // title; the running flag is cleared and no success was ever reported.
        assertEquals(null, shadowOf(notifications).getNotification(4021));
        assertEquals(activity.getString(R.string.mapbox_offline_notification_download_cancelled_title),
                shadowOf(notifications).getNotification(4022).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(false, OfflineMapService.running);
        assertEquals(false, results.contains(OfflineMapResultReceiver.RESULT_CODE_OK));
    }

    /** The offline queue: a second download asked for while one runs waits, then starts when the first has finished. */
    @Test
    public void secondDownloadWaitsThenStarts() throws Exception {
        AppCompatActivity activity = openOfflineMaps().get();
        RecyclerView list = activity.findViewById(R.id.list_offline_maps);
        String country = activity.getString(R.string.country_region_name);
        String state = activity.getString(R.string.state_region_name);
        tap(row(list, country));
        // Confirming the country download starts the service, which runs at once so that it is
        // busy when the state download is requested.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        runStartedService(activity);
        tap(row(list, state));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // With one download running, the second request starts no service: it is queued, and its
        // row shows an indeterminate progress bar.
        assertEquals(null, shadowOf(activity.getApplication()).peekNextStartedService());
        ProgressBar waiting = row(list, state).findViewById(R.id.progress_download);
        assertTrue(waiting.isShown() && waiting.isIndeterminate());

        // The queued request's service is started only after the first download ends, which the
        // country row's size then confirms.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedService() != null);
        assertTrue(row(list, country).findViewById(R.id.out_map_download_size).isShown());
        runStartedService(activity);
        waitFor(() -> row(list, state).findViewById(R.id.out_map_download_size).isShown());
        assertEquals(false, row(list, state).findViewById(R.id.progress_download).isShown()); // no longer waiting
        // Both regions end up stored, in download order, and nothing is left in the queue.
        assertEquals(Arrays.asList(country, state), regionNames());
        assertEquals(0, OfflineHelper.INSTANCE.getMapDownloadQueue().size());
    }

    /** Deleting the map above one that is downloading: the download still ends on its own row. */
    @Test
    public void downloadEndsOnItsRowAfterTheMapAboveIsDeleted() throws Exception {
        AppCompatActivity activity = openOfflineMaps().get();
        RecyclerView list = activity.findViewById(R.id.list_offline_maps);
        String country = activity.getString(R.string.country_region_name);
        String state = activity.getString(R.string.state_region_name); // the first row
        // The state map is downloaded to completion first, so it has something to delete later.
        tap(row(list, state));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        runStartedService(activity);
        waitFor(() -> row(list, state).findViewById(R.id.out_map_download_size).isShown());
        // The country download is started and left running while the state map is deleted.
        tap(row(list, country));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        runStartedService(activity);
        tap(row(list, state));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL)); // delete
        // The state row disappears; the country row must still receive the end of its own download
        // and show its timestamp.
        waitFor(() -> row(list, state) == null);
        waitFor(() -> row(list, country).findViewById(R.id.out_map_timestamp).isShown());
        assertEquals(Arrays.asList(country), regionNames());
    }

    /** Records the result codes the service reports, in order (0: waiting). */
    private static final class RecordingCallback implements OfflineMapResultReceiver.ResultReceiverCallback {
        private final List<Integer> results;

        RecordingCallback(List<Integer> results) {
            this.results = results;
        }

        /**
         * A download put in the queue is recorded as 0 instead of a result constant; the arguments
         * are ignored.
         */
        @Override public void waitingForDownload(Integer position, String itemUniqueId) { results.add(0); }

        @Override public void onSuccess(Bundle resultData) { results.add(OfflineMapResultReceiver.RESULT_CODE_OK); }

        @Override public void onError(Bundle resultData) { results.add(OfflineMapResultReceiver.RESULT_CODE_ERROR); }

        @Override public void onStarted(Bundle resultData) { results.add(OfflineMapResultReceiver.RESULT_STARTED); }

        @Override public void onCancelled(Bundle resultData) { results.add(OfflineMapResultReceiver.RESULT_CANCELLED); }

        @Override public void onProgressUpdated(Bundle resultData) { results.add(OfflineMapResultReceiver.RESULT_PROGRESS); }
    }

    private static ActivityController<RouteMainActivity> openOfflineMaps() throws InterruptedException {
        ActivityController<RouteMainActivity> main = RoutesTabTest.openRoutesTab();
        AppCompatActivity activity = main.get();
        tap(activity.findViewById(R.id.action_offline));
        // The maps menu item must be visible once the offline page has been selected.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_maps).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_maps);
        idle();
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog(); // shown on the first visit
        // The explanation is confirmed with its positive button before the list is used; reopen
        // later checks that it does not come back.
        tap(explanation.getButton(DialogInterface.BUTTON_POSITIVE));
        RecyclerView list = activity.findViewById(R.id.list_offline_maps);
        // The arrival of the country row is taken to mean the list has finished loading.
        waitFor(() -> row(list, RuntimeEnvironment.getApplication().getString(R.string.country_region_name)) != null);
        return main;
    }

    /** The row of the list showing this title, or null. */
    private static View row(RecyclerView list, String title) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view gives null, and so does a title that is not visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i).findViewById(R.id.out_map_title), title)) return list.getChildAt(i);
        }
        return null;
    }
}
