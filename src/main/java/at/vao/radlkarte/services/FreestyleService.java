/*
 * Runs as a foreground service that receives high-accuracy fused location fixes and rebroadcasts
 * the usable ones inside the app. onCreate registers for updates and then shows the ongoing
 * notification that keeps the service in the foreground. Each fix passes four checks in order:
 * accuracy, nonzero coordinates, distance to the last accepted fix and timestamp. Only a fix that
 * passes all of them becomes lastLocation and is sent as an UPDATE_LOCATION broadcast carrying the
 * fix in EXTRA_LOCATION. onDestroy removes the updates and the notification.
 */
package at.vao.radlkarte.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import at.vao.radlkarte.common.NavigationLogging;
import at.vao.radlkarte.feature.freestyle.tracking.FreestyleActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

public class FreestyleService extends Service {

    /**
     * Action and extra key of the outgoing broadcast; NavigationBroadcastReceiver matches the same
     * strings "update location" and "extra_location".
     */
    public static final String UPDATE_LOCATION = "update location";
    public static final String EXTRA_LOCATION = "extra_location";

    private static final String TAG = "FreestyleService";
    /**
     * User-visible name and id of the notification channel, which is created only on API 26 and
     * later.
     */
    public static final String CHANNEL_FREESTYLE_NAME = "Hintergrund Standortzugriff Freestyle-Modus";
    public static final String CHANNEL_FREESTYLE = "FreestyleServiceChannel";

    /**
     * The fused location provider, used to get location updates
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Settings for the requested location updates
     */
    private final LocationRequest locationRequest = LocationRequest.create();

    /**
     * The last accepted fix. While this is null, the distance and ordering checks accept every fix.
     */
    private Location lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();

        initLocationUpdates();
        startInfoNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "[onBind] bind FreestyleService");
        return null;
    }

    private void initLocationUpdates() {

        Log.v(TAG, "[initLocationUpdates]");
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Fixes are requested about once per second, and may arrive as often as every half second
        // when they are available sooner.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Request Location Updates
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // user must give permission to use location
            return;
        }
        // Updates are requested only when fine or coarse location is granted. If both are missing,
        // the service still goes foreground but never broadcasts. Callbacks arrive on the looper
        // of the thread running onCreate.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    private final LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Only the newest fix of each result is handled; any earlier fixes in the same batch
            // are dropped.
            handleLocationUpdate(locationResult.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            // Availability changes are only logged; they do not affect filtering or broadcasts.
            boolean isLocationAvailable = locationAvailability.isLocationAvailable();
            Log.v(TAG, "[onLocationAvailability] isLocationAvailable " + isLocationAvailable);
        }
    };

    @Override
    public void onDestroy() {
        if (fusedLocationProviderClient != null) {
            // Stops the callbacks so no broadcast is sent after the service is destroyed.
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    private void startInfoNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_FREESTYLE, CHANNEL_FREESTYLE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        Intent notificationIntent = new Intent(this, FreestyleActivity.class);
        PendingIntent contentIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23; earlier versions pass no flags. Tapping the
            // notification opens the freestyle screen.
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_FREESTYLE).setSmallIcon(android.R.drawable.ic_menu_mylocation).setContentTitle("FreestyleService").setContentIntent(contentIntent).build();

        // Notification id 1 is the one removed again by stopForeground in onDestroy.
        startForeground(1, notification);
    }

    private void handleLocationUpdate(Location curLocation) {
        // ignore location updates which have no big accuracy
        if (!isAccuracyHighEnough(curLocation.getAccuracy())) {
            // A rejected fix is written to the navigation log file together with its accuracy
            // value.
            NavigationLogging.get().appendLogFile(LoggingConstants.Codes.GPS_ACCURACY_BAD, "GPS ACCURACY BAD: " + curLocation.getAccuracy());
            Log.v(TAG, "[navigate] Accuracy is too low");
            return;
        }

        // ignore invalid location updates
        if (!isLocationValid(curLocation)) {
            Log.v(TAG, "[navigate] Location is not valid");
            return;
        }

        // ignore location updates with an extreme distance to last location
        if (!isDistanceToLastLocationValid(curLocation)) {
            // distanceTo is reached here only with a non-null lastLocation, because the distance
            // check passes whenever it is null.
            NavigationLogging.get().appendLogFile(LoggingConstants.Codes.GPS_UPDATE_DISTANTE_BIG, "GPS UPDATE DISTANCE TOO BIG: " + curLocation.distanceTo(lastLocation));
            Log.v(TAG, "[navigate] Distance to last location is too high");
            return;
        }

        if (!isLocationInTime(curLocation)) {
            Log.v(TAG, "[navigate] location is old");
            return;
        }

        Log.v(TAG, "[navigate] update location");
        // Only accepted fixes move lastLocation, so each later distance and ordering check
        // compares against the last broadcast fix, and a rejected jump does not shift the
        // reference point.
        lastLocation = curLocation;
        Intent broadcast = new Intent();
        broadcast.setAction(FreestyleService.UPDATE_LOCATION);
        // setPackage restricts delivery to receivers inside this app.
        broadcast.setPackage(getPackageName());
        broadcast.putExtra(FreestyleService.EXTRA_LOCATION, curLocation);
        sendBroadcast(broadcast);
    }

    private boolean isLocationValid(Location location) {
        // A fix is rejected if either coordinate is exactly 0, not only at the point (0, 0); for
        // example, (48.2, 0.0) also fails.
        return (location.getLatitude() != 0 && location.getLongitude() != 0);
    }

    /**
     * If the Distance between to lastly received Location Updates is greater than 2000 Meters this Method returns False
     * @param location the received location of the GPS update
     * @return Returns true when there is no lastLocation received or when the Distance is smaller than 2000 Meters
     */
    private boolean isDistanceToLastLocationValid(Location location) {

        // With no accepted fix yet, the first fix passes regardless of distance.
        if (lastLocation == null) {
            return true;
        }
        // distance between two lastly received locations mustn't be greater than 2000m
        float distance = location.distanceTo(lastLocation);
        // The limit is strict: 1999.5 m passes, and exactly 2000 m fails.
        return distance < 2000;
    }

    private boolean isLocationInTime(Location location) {
        // Measured against the device clock: a fix stamped 12 s ago fails, and one stamped 9 s ago
        // passes.
        long pastTenSeconds = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(10);

        // track which is older than 10 seconds should be ignored
        if (location.getTime() < pastTenSeconds) {
            return false;
        }

        if (lastLocation != null) {
            // last received location has to be older than curLocation
            if (location.getTime() < lastLocation.getTime()) {
                return false;
            }
        }

        return true;
    }

    private boolean isAccuracyHighEnough(float accuracy) {
        // Accuracy is an estimated radius in metres, and 0 to 70 inclusive passes: 70 passes,
        // while 70.5 or a negative value fails.
        return accuracy <= 70 && accuracy >= 0;
    }

}
