/*
 * Downloads a Mapbox offline tile region for a bounding box and zoom range as a background intent
 * service, shows a foreground progress notification, and reports start, progress, success, error
 * and cancel events to a ResultReceiver taken from the intent. onStart reads the bounds, zoom
 * range and trip name, and onHandleIntent reads the region name, list position and receiver, then
 * either starts or cancels a download. Starting reuses an offline region with the same name or
 * creates one with JSON metadata, then attaches the observer and activates it. Completion, errors
 * and cancelling all lead to end, which the static running flag lets act once: it deactivates the
 * region, swaps the progress notification for a final one and stops the service.
 */
package at.vao.radlkarte.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.domain.offline.UpdateOfflineMap;
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

import org.json.JSONObject;

/**
 * Service for offline map download.
 */

public class OfflineMapService extends IntentService {

    /**
     * Used as the log tag and, through the constructor, as the name passed to IntentService.
     */
    private static final String TAG = "OfflineMapService";
    /**
     * Static, so it is shared by every instance of the service. launchDownload sets it to true;
     * errors and cancelling set it to false, which sends the next status change into the abort
     * branch of the observer.
     */
    private static boolean keepGoing = true;
    /**
     * Set to true in onHandleIntent before a download starts and reset by end, which returns early
     * while it is false, so only the first end call of a download takes effect.
     */
    public static boolean running = false;

    /**
     * Bounding-box extras in degrees; for any corner that is missing, onStart reads a dimension
     * resource instead.
     */
    public static final String EXTRA_SOUTH = "SOUTH";
    public static final String EXTRA_NORTH = "NORTH";
    public static final String EXTRA_EAST = "EAST";
    public static final String EXTRA_WEST = "WEST";

    /**
     * Zoom extras are read only when present, so a missing key leaves the field at its previous
     * value, which is 0.0 on a fresh instance.
     */
    public static final String EXTRA_MIN_ZOOM = "MIN_ZOOM";
    public static final String EXTRA_MAX_ZOOM = "MAX_ZOOM";
    /**
     * Key for the region name kept in uniqueId; the same string is also the JSON key in the region
     * metadata.
     */
    public static final String EXTRA_REGION_NAME = "FIELD_REGION_NAME";
    public static final String EXTRA_TRIP_REGION_NAME  = "TRIP_REGION_NAME";
    public static final String EXTRA_LIST_POSITION  = "LIST_POSITION";
    /**
     * Action of the cancel button's PendingIntent built in startNotification; onHandleIntent sends
     * intents with this action to cancelDownload.
     */
    public static final String ACTION_STOP = "OfflineMapService.Stop";
    /**
     * Every outcome is sent through this receiver without a null check, so each start and stop
     * intent needs to carry one.
     */
    public static final String EXTRA_RESULT_RECEIVER = "extra_result_receiver";

    private OfflineManager offlineManager;
    private OfflineRegion offlineRegion;
    private double south;
    private double north;
    private double east;
    private double west;
    private double minZoom;
    private double maxZoom;
    private String tripName;
    /**
     * Region name used to look up and create the offline region; it is also the display name
     * whenever tripName is empty.
     */
    private String uniqueId;
    private int position;
    private ResultReceiver resultReceiver;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The current progress notification; while it is non-null, startNotification returns without
     * building a new one.
     */
    private Notification notification;
    public static final String CHANNEL_ID = "download-map";
    public static final String CHANNEL_NAME = "Offline Karten Download";
    /**
     * The final notification uses its own id, so cancelling the progress notification in
     * endNotification does not remove it.
     */
    private static final int END_NOTIFICATION_ID = 4022;
    private static final int NOTIFICATION_ID = 4021;
    public static final String JSON_CHARSET = "UTF-8";
    /**
     * end compares only against the abort size: -1 posts no final notification, while 0 still gets
     * the normal success or failure notification.
     */
    private static final long DOWNLOAD_ABORT_SIZE = -1;
    private static final long DOWNLOAD_ERROR_SIZE = 0;

    /**
     * Attached in launchDownload, so all Mapbox status, error and tile-limit callbacks of the
     * active region come here.
     */
    private final OfflineRegion.OfflineRegionObserver offlineRegionObserver = new OfflineRegion.OfflineRegionObserver() {
        @Override
        public void onStatusChanged(OfflineRegionStatus status) {
            if (keepGoing) {
                // On completion the bundle gets the formatted size and display name, end runs
                // first to tear down the notification, the size is saved when a region name
                // exists, and OK is sent last.
                if (status.isComplete()) {
                    Bundle progressBundle = new Bundle();
                    progressBundle.putSerializable("uniqueId", uniqueId);
                    progressBundle.putSerializable("position", position);
                    String humanReadableSize = humanReadableByteCountSI(status.getCompletedResourceSize());
                    progressBundle.putString("size", humanReadableSize);
                    progressBundle.putString("name", TextUtils.isEmpty(tripName) ? uniqueId : tripName);
                    // Download complete
                    end(true, status.getCompletedResourceSize(), null);


                    if(uniqueId != null) {
                        updateOfflineMapInDb(status.getCompletedResourceSize());
                    }

                    resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_OK, progressBundle);
                    return;
                }

                // The cast to float keeps the division from truncating to 0; for example, 250 of
                // 1000 resources gives 0.25 × 100, which rounds to 25.
                int progress = Math.round((float) status.getCompletedResourceCount() / status.getRequiredResourceCount() * 100.0F);
                notificationBuilder.setProgress(100, progress, false);
                notificationBuilder.setSubText(getString(R.string.mapbox_offline_notification_default_sub_text, status.getCompletedResourceCount(), status.getRequiredResourceCount()));
                notificationBuilder.setContentText(getString(R.string.mapbox_offline_notification_ongoing_content_text, TextUtils.isEmpty(tripName) ? uniqueId : tripName, humanReadableByteCountSI(status.getCompletedResourceSize())));
                // Reusing the builder and NOTIFICATION_ID replaces the foreground notification in
                // place, and setOnlyAlertOnce stops each update from alerting again.
                notification = notificationBuilder.setOnlyAlertOnce(true).build();
                notificationManager.notify(NOTIFICATION_ID, notification);
                broadcastProgress(progress);
            } else {
                // Reached after an error or a cancel has cleared keepGoing; the abort size
                // suppresses any final notification, and if end already ran, the cleared running
                // flag makes this call do nothing.
                end(false, DOWNLOAD_ABORT_SIZE, null);
            }
        }

        @Override
        public void onError(OfflineRegionError error) {
            Log.e(TAG, "onError reason: " + error.getReason());
            Log.e(TAG, "onError message: " + error.getMessage());

            Bundle progressBundle = new Bundle();
            progressBundle.putSerializable("uniqueId", uniqueId);
            progressBundle.putSerializable("position", position);

            // Cleared before dispatch so later status changes take the abort branch instead of
            // updating progress.
            keepGoing = false;

            // Connection, server and not-found errors post a failure notification with a reason
            // string and send ERROR; REASON_OTHER uses the text with no reason; any other reason
            // only logs, because keepGoing is already false.
            switch (error.getReason()) {
                case OfflineRegionError.REASON_CONNECTION: {
                    end(false, DOWNLOAD_ERROR_SIZE, getString(R.string.mapbox_offline_notification_download_failed_reason_connection));
                    // RESULT_CODE_ERROR signals a failed download to the receiver.
                    resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_ERROR, progressBundle);
                    break;
                }
                case OfflineRegionError.REASON_SERVER: {
                    end(false, DOWNLOAD_ERROR_SIZE, getString(R.string.mapbox_offline_notification_download_failed_reason_server));
                    resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_ERROR, progressBundle);
                    break;
                }
                case OfflineRegionError.REASON_NOT_FOUND: {
                    end(false, DOWNLOAD_ERROR_SIZE, getString(R.string.mapbox_offline_notification_download_failed_reason_not_found));
                    resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_ERROR, progressBundle);
                    break;
                }
                // A success reason is treated as completion: the region status is fetched by name
                // to get the size. If that lookup fails, end runs with size 0 and OK is still
                // sent, but nothing is saved to the database.
                case OfflineRegionError.REASON_SUCCESS: {
                    OfflineHelper.INSTANCE.getRegionStatusByRegionName(uniqueId, offlineRegionStatus -> {
                        String humanReadableSize = humanReadableByteCountSI(offlineRegionStatus.getCompletedResourceSize());
                        progressBundle.putString("size", humanReadableSize);
                        progressBundle.putString("name", TextUtils.isEmpty(tripName) ? uniqueId : tripName);
                        // Download complete
                        end(true, offlineRegionStatus.getCompletedResourceSize(), null);


                        if(uniqueId != null) {
                            updateOfflineMapInDb(offlineRegionStatus.getCompletedResourceSize());
                        }

                        resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_OK, progressBundle);

                        return null;
                    }, e -> {
                        // Download complete
                        end(true, DOWNLOAD_ERROR_SIZE, null);

                        resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_OK, progressBundle);

                        return null;
                    });
                    break;
                }
                case OfflineRegionError.REASON_OTHER: {
                    end(false, DOWNLOAD_ERROR_SIZE, null);
                    resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_ERROR, progressBundle);

                    break;
                }
                default: { }
            }
        }

        @Override
        public void mapboxTileCountLimitExceeded(long limit) {
            Log.e(TAG, "Mapbox tile count limit exceeded: " + limit);

            Bundle progressBundle = new Bundle();
            progressBundle.putSerializable("uniqueId", uniqueId);
            progressBundle.putSerializable("position", position);

            end(false, DOWNLOAD_ERROR_SIZE, getString(R.string.mapbox_offline_notification_download_failed_reason_limit_exceeded));
            resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_ERROR, progressBundle);
        }
    };

    /**
     * Blocks repeated stop requests while the region lookup in cancelDownload is pending; both
     * lookup callbacks reset it.
     */
    private boolean isCancelling = false;


    /**
     * IntentService requires a name; TAG is passed as that name.
     */
    public OfflineMapService() {
        super(TAG);
    }

    /**
     * Reformats completedResourceSize into human readable kB, MB, GB...
     * @param bytes byte size
     * @return human readable string, ex.: 12.3 MB
     */
    public String humanReadableByteCountSI(long bytes) {
        if (-1000 < bytes && bytes < 1000) {
            return bytes + " B";
        }
        CharacterIterator ci = new StringCharacterIterator("kMGTPE");
        while (bytes <= -999_950 || bytes >= 999_950) {
            bytes /= 1000;
            ci.next();
        }
        return String.format("%.1f %cB", bytes / 1000.0, ci.current());
    }

    /**
     * Runs for each start request and loads the bounds, zoom range and trip name into fields; a
     * null intent stops the service. Missing bounds are read from resources with getFloat, so
     * those dimension resources must be float values. outValue is reused for each lookup.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent == null) {
            stopSelf();
            return;
        }
        TypedValue outValue = new TypedValue();
        // tripName is reset to null when absent so a name from an earlier request is not shown for
        // this one.
        if (intent.hasExtra(EXTRA_TRIP_REGION_NAME)) {
            tripName = intent.getStringExtra(EXTRA_TRIP_REGION_NAME);
        } else {
            tripName = null;
        }

        if (intent.hasExtra(EXTRA_MIN_ZOOM)) {
            minZoom = intent.getDoubleExtra(EXTRA_MIN_ZOOM, 12.0);
        }

        if (intent.hasExtra(EXTRA_MAX_ZOOM)) {
            maxZoom = intent.getDoubleExtra(EXTRA_MAX_ZOOM, 16.0);
        }

        if (intent.hasExtra(EXTRA_NORTH)) {
            north = intent.getDoubleExtra(EXTRA_NORTH, 0.0);
        } else {
            getResources().getValue(R.dimen.north_bound, outValue, true);
            north = outValue.getFloat();
        }

        if (intent.hasExtra(EXTRA_EAST)) {
            east = intent.getDoubleExtra(EXTRA_EAST, 0.0);
        } else {
            getResources().getValue(R.dimen.east_bound, outValue, true);
            east = outValue.getFloat();
        }

        if (intent.hasExtra(EXTRA_SOUTH)) {
            south = intent.getDoubleExtra(EXTRA_SOUTH, 0.0);
        } else {
            getResources().getValue(R.dimen.south_bound, outValue, true);
            south = outValue.getFloat();
        }

        if (intent.hasExtra(EXTRA_WEST)) {
            west = intent.getDoubleExtra(EXTRA_WEST, 0.0);
        } else {
            getResources().getValue(R.dimen.west_bound, outValue, true);
            west = outValue.getFloat();
        }
    }

    /**
     * Registers the notification channel that all builders in this class use through CHANNEL_ID,
     * via the application context's NotificationManager. Channels exist only from Android O on,
     * hence the version check.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) RadlkarteApplication.get().getSystemService(
                    Context.NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

            mChannel.enableLights(true);
            mChannel.setLightColor(ContextCompat.getColor(RadlkarteApplication.get(), R.color.colorAccent));
            mChannel.setShowBadge(true);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    /**
     * Mapbox must be initialised with the access token before OfflineManager.getInstance is
     * called. The builder created here is reused for every progress update.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        Mapbox.getInstance(this, getString(R.string.accessToken));
        offlineManager = OfflineManager.getInstance(this);
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time. The region name and
     * position are overwritten only when present, while the receiver is read every time and is
     * null when the extra is missing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(EXTRA_REGION_NAME)) {
            uniqueId = intent.getStringExtra(EXTRA_REGION_NAME);
        }

        if (intent.hasExtra(EXTRA_LIST_POSITION)) {
            position = intent.getIntExtra(EXTRA_LIST_POSITION, 0);
        }

        resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);

        // Any action other than the stop action, including no action at all, starts a download.
        if (!ACTION_STOP.equals(intent.getAction())) {
            // Start Download
            Log.i(TAG, "[onHandleIntent] Starting OfflineMapService");
            running = true;
            startMapDownload();
        }
        else {
            // Stop Download
            cancelDownload(uniqueId, position);
        }
    }

    /**
     * Looks up an existing offline region by uniqueId: if one is found, it is reused and
     * reactivated; otherwise a new region is defined from the stored bounds and zoom range and
     * then created.
     */
    private void startMapDownload() {

        OfflineHelper.INSTANCE.getRegionByRegionName(uniqueId, offlineRegion -> {

            this.offlineRegion = offlineRegion;

            startNotification();

            launchDownload();

            return null;
        }, () -> {

            // Passed as the pixel ratio of the region definition.
            float density = getResources().getDisplayMetrics().density;

            // Set maximum download size to 12000 tiles
            offlineManager.setOfflineMapboxTileCountLimit(12000);

            // Create offline definition using the style
            // and the requested boundaries
            String styleUrl = RadlkarteApplication.get().getString(R.string.style_file_url);
            // The bounds are built from the north-east and south-west corners read in onStart.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(north, east))
                    .include(new LatLng(south, west)).build();
            OfflineTilePyramidRegionDefinition definition =
                    new OfflineTilePyramidRegionDefinition(
                            styleUrl, bounds, this.minZoom, this.maxZoom, density);

            // Build a JSONObject holding the region's unique id,
            // convert it into string, and use it to create a metadata variable.
            // The metadata variable will later be passed to createOfflineRegion()
            byte[] metadata;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(EXTRA_REGION_NAME, uniqueId);
                String json = jsonObject.toString();
                metadata = json.getBytes(JSON_CHARSET);
            } catch (Exception exception) {
                Log.e(TAG, "Failed to encode metadata: " + exception.getMessage());
                // An encoding failure ends the download with size 0, which posts a failure
                // notification with no reason; no message is sent to the receiver on this path.
                keepGoing = false;
                end(false, 0, null);
                return null;
            }

            // Create the offline region and launch the download
            offlineManager.createOfflineRegion(definition, metadata, new OfflineManager.CreateOfflineRegionCallback() {
                @Override
                public void onCreate(OfflineRegion _offlineRegion) {

                    // The newly created region takes the same path as a found one: show the
                    // notification, then start the download.
                    offlineRegion = _offlineRegion;

                    startNotification();

                    launchDownload();
                }

                @Override
                public void onError(String error) {
                    // A creation error ends the download with a no-reason failure notification and
                    // then sends ERROR with the region name and position.
                    keepGoing = false;
                    end(false, 0, null);
                    Bundle progressBundle = new Bundle();
                    progressBundle.putSerializable("uniqueId", uniqueId);
                    progressBundle.putSerializable("position", position);
                    resultReceiver.send(OfflineMapResultReceiver.RESULT_CODE_ERROR, progressBundle);
                    Log.e("Error: %s", error);
                }
            });

            return null;
        });
    }

    /**
     * The observer is set before the region is made active so the status changes from activation
     * reach it. keepGoing is reset because it is static and may still be false from an earlier
     * error or cancel. STARTED is sent after that.
     */
    private void launchDownload() {

        offlineRegion.setObserver(offlineRegionObserver);
        offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
        keepGoing = true;

        broadcastDownloadStarted();
    }

    /**
     * Saves the downloaded size and the current time for uniqueId through the UpdateOfflineMap use
     * case; both callbacks are empty, so the result of the update is not reported anywhere.
     */
    private void updateOfflineMapInDb(long size) {
        Log.v(TAG, "Updating download size for Trip or Route in DB to " + humanReadableByteCountSI(size));

        UseCaseHandler.getInstance().execute(new UpdateOfflineMap(), new UpdateOfflineMap.RequestValues(uniqueId, size, System.currentTimeMillis()), new UseCase.UseCaseCallback<UpdateOfflineMap.ResponseValues>() {
            @Override
            public void onSuccess(UpdateOfflineMap.ResponseValues response) {
            }

            @Override
            public void onError(UpdateOfflineMap.ResponseValues response) {
            }
        });
    }

    /**
     * Runs only while running is true and clears it right away, so later calls for the same
     * download return at once. It deactivates the region if one is set, removes the progress
     * notification, posts a final notification unless the size is the abort size, clears tripName
     * and stops the service.
     */
    private void end(boolean success, long size, String errorReason) {
        if (!running) {
            return;
        }
        running = false;

        if (this.offlineRegion != null) {
            this.offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
        }
        endNotification();
        // With a cancel, the size is -1, so nothing is posted here; cancelDownload has already
        // posted the cancelled notification.
        if (size != DOWNLOAD_ABORT_SIZE) {
            if (success)
                notifyDownloadSuccess(size);
            else
                notifyDownloadFailed(errorReason);
        }
        tripName = null;
        Log.v(TAG, "[onHandleIntent] Stopping OfflineMapService");
        stopSelf();
    }

    /**
     * A null reason selects the no-reason text; both texts name the trip, or the region name when
     * tripName is empty.
     */
    private void notifyDownloadFailed(String reason) {
        Notification notification = new NotificationCompat
                .Builder(this, CHANNEL_ID)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setContentTitle(getString(R.string.mapbox_offline_notification_download_failed_title))
                .setContentText(reason == null
                        ? getString(R.string.mapbox_offline_notification_download_failed_text_no_reason, TextUtils.isEmpty(tripName) ? uniqueId : tripName)
                        : getString(R.string.mapbox_offline_notification_download_failed_text, TextUtils.isEmpty(tripName) ? uniqueId : tripName, reason)
                )
                .setSmallIcon(R.drawable.ic_notification_offline)
                .build();

        notificationManager.notify(END_NOTIFICATION_ID, notification);
    }

    /**
     * The byte size is formatted with humanReadableByteCountSI, so 0 on the error fallback shows
     * as "0 B".
     */
    private void notifyDownloadSuccess(long size) {
        Notification notification = new NotificationCompat
                .Builder(this, CHANNEL_ID)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setContentTitle(getString(R.string.mapbox_offline_notification_download_success_title))
                .setContentText(getString(R.string.mapbox_offline_notification_download_success_text, TextUtils.isEmpty(tripName) ? uniqueId : tripName, humanReadableByteCountSI(size)))
                .setSmallIcon(R.drawable.ic_notification_offline)
                .build();

        notificationManager.notify(END_NOTIFICATION_ID, notification);
    }

    private void notifyDownloadCancelled() {
        Notification notification = new NotificationCompat
                .Builder(this, CHANNEL_ID)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setContentTitle(getString(R.string.mapbox_offline_notification_download_cancelled_title))
                .setContentText(getString(R.string.mapbox_offline_notification_download_cancelled_text))
                .setSmallIcon(R.drawable.ic_notification_offline)
                .build();

        notificationManager.notify(END_NOTIFICATION_ID, notification);
    }

    /**
     * Builds the progress notification only once per instance. The cancel action's PendingIntent
     * carries the region name, position and receiver, so the stop intent can find the region and
     * report to the same receiver. FLAG_CANCEL_CURRENT replaces any earlier pending intent with
     * request code 0. startForeground then shows the notification.
     */
    private void startNotification() {
        if (notification != null) {
            return;
        }

        notificationBuilder.setProgress(0, 0, true);
        Intent stopIntent = new Intent(this, OfflineMapService.class);
        stopIntent.setAction(ACTION_STOP);
        stopIntent.putExtra(EXTRA_REGION_NAME, uniqueId);
        stopIntent.putExtra(EXTRA_LIST_POSITION, position);
        stopIntent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.addAction(R.drawable.ic_notification_stop,
                getString(android.R.string.cancel), stopPendingIntent);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
        notificationBuilder.setContentTitle(getString(R.string.mapbox_offline_notification_default_content_title));
        notificationBuilder.setContentText(getString(R.string.mapbox_offline_notification_default_content_text, TextUtils.isEmpty(tripName) ? uniqueId : tripName));
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_offline);
        notificationBuilder.setOngoing(true);
        notification = notificationBuilder.setOnlyAlertOnce(true).build();
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Leaves the foreground state, removing its notification, and cancels the progress id so no
     * progress notification remains.
     */
    private void endNotification() {
        stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Posts the cancelled notification at once, then looks the region up by name. When found, the
     * region is deactivated and its observer removed, so no further status changes arrive. Both
     * lookup paths clear keepGoing and isCancelling, send CANCELLED, and end with the abort size.
     */
    private void cancelDownload(String uniqueId, int position) {
        if (!isCancelling) {
            isCancelling = true;

            notifyDownloadCancelled();

            Log.i(TAG, "[cancelDownload]");
            OfflineHelper.INSTANCE.getRegionByRegionName(uniqueId, offlineRegion -> {
                this.offlineRegion = offlineRegion;
                this.offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
                this.offlineRegion.setObserver(null);
                keepGoing = false;
                isCancelling = false;

                Bundle progressBundle = new Bundle();
                progressBundle.putSerializable("position", position);
                progressBundle.putSerializable("uniqueId", uniqueId);

                // RESULT_CANCELLED signals cancellation; it is sent before end, which posts
                // nothing more because of the abort size.
                resultReceiver.send(OfflineMapResultReceiver.RESULT_CANCELLED, progressBundle);

                end(false, DOWNLOAD_ABORT_SIZE, null);

                return null;
            }, () -> {
                keepGoing = false;
                isCancelling = false;

                Bundle progressBundle = new Bundle();
                progressBundle.putSerializable("position", position);
                progressBundle.putSerializable("uniqueId", uniqueId);

                resultReceiver.send(OfflineMapResultReceiver.RESULT_CANCELLED, progressBundle);

                end(false, DOWNLOAD_ABORT_SIZE, null);

                return null;
            });
        }
    }

    /**
     * Sends the region name and list position so the receiver can tell which list entry started
     * downloading.
     */
    private void broadcastDownloadStarted() {

        Bundle progressBundle = new Bundle();
        progressBundle.putSerializable("uniqueId", uniqueId);
        progressBundle.putSerializable("position", position);

        // RESULT_STARTED signals that the download started.
        resultReceiver.send(OfflineMapResultReceiver.RESULT_STARTED, progressBundle);
    }

    /**
     * Called from the observer on each incomplete status change, after the notification has been
     * updated.
     */
    private void broadcastProgress(int progress) {

        Bundle progressBundle = new Bundle();
        progressBundle.putSerializable("uniqueId", uniqueId);
        progressBundle.putSerializable("position", position);
        progressBundle.putInt("currentProgress", progress);

        // RESULT_PROGRESS carries progress as a 0–100 integer under "currentProgress".
        resultReceiver.send(OfflineMapResultReceiver.RESULT_PROGRESS, progressBundle);
    }
}
