/*
 * Runs a foreground service that guides a rider along a route, broadcasting progress to other
 * parts of the app. onStartCommand requests fused location updates, takes the trip from TripCache
 * and reads its route polyline (waypoints) and route segments. Each fix then passes through
 * navigate, which filters it by accuracy, zero coordinates, jump distance and age. handleSegment
 * then advances the waypoint index, the segment index and the off-route timer, and broadcasts
 * turns, waypoint changes, deviations or the finish. Shared state includes the two indexes, the
 * last accepted fix, the deviation timestamp and the GPS-lost flag. Two 5 s watchdog runnables
 * react when location results stop arriving.
 */
package at.vao.radlkarte.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.TripCache;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.GisRoute;
import at.vao.radlkarte.domain.interfaces.RouteSegment;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.navigation.NavigationActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NavigationService extends Service {

    public static final String START_COMMAND = "start_command";
    /**
     * The same channel id is used when creating the channel and when building the foreground
     * notification, so both must keep this value.
     */
    public static final String CHANNEL_NAVIGATION = "NavigationServiceChannel";
    public static final String CHANNEL_NAVIGATION_NAME = "Hintergrund Standortzugriff Navigation";
    private static final String TAG = "NavigationService";

    /**
     * Distances here are compared with Location.distanceTo results, which are metres. Times are
     * milliseconds, bearings are degrees, and the accuracy limit is compared with
     * Location.getAccuracy in metres.
     */
    class Constants {
        static final int ACCURACY_THRESHOLD = 70;
        static final int MIN_SEGMENT_LENGTH = 20;
        static final int BEARING_THRESHOLD = 45;
        static final int BEARING_U_TURN_THRESHOLD = 135;
        static final int MIN_BEARING_DISTANCE_DIFFERENCE = 30;
        /**
         * The deviation condition in handleSegment must hold continuously for this long before
         * LEFT_ROUTE or TURN_AROUND is broadcast.
         */
        static final int MAX_DEVIATION_TIME = 8000;
        static final int MAX_DISTANCE_WAYPOINT = 10;
        static final int MAX_DISTANCE_TO_START = 100;
        static final int MAX_DISTANCE_END_POINT = 15;
        /**
         * A fix that jumps this far or more from the last accepted fix is dropped, except right
         * after the GPS-lost watchdog has fired.
         */
        static final int MAX_DISTANCE_TO_LAST_LOCATION = 2000;  // 2km
    }

    /**
     * Action strings for the broadcasts this service sends. Every intent is restricted to this app
     * with setPackage.
     */
    public class Actions {
        public static final String UPDATE_LOCATION = "update location";
        public static final String UPDATE_TURN = "update turn";
        public static final String UPDATE_TURNS = "update turns";
        public static final String LEFT_ROUTE = "left route";
        public static final String TURN_AROUND = "turn around";
        public static final String CORRECT_WAY = "correct way";
        public static final String USER_NOT_IN_RANGE = "user not in range";
        public static final String UPDATE_WAYPOINT = "update waypoint";
        public static final String GPS_LOST = "gps lost";
        public static final String NAVIGATION_START = "navigation start";
        public static final String NAVIGATION_FINISHED = "navigation finished";
        public static final String LAST_VISITED_WAYPOINT = "last visited waypoint";
    }

    public class Extras {
        public static final String EXTRA_LOCATION = "extra_location";
        public static final String EXTRA_WAYPOINT_INDEX = "extra_waypoint";
        public static final String EXTRA_SEGMENT = "extra_route_segment";
        public static final String EXTRA_DISTANCE = "extra_distance";
    }

    private final LocationRequest locationRequest = LocationRequest.create();
    private GisRoute route;
    private List<RouteSegment> segments;
    private List<Coordinate> waypoints;
    private Trip trip;
    private boolean isOfflineTrip;

    /**
     * currentWaypointIndex starts at 1 because handleSegment reads index minus one as the previous
     * waypoint. The route therefore needs at least two polyline coordinates. Segments are tied to
     * waypoints through polyE, the index of a segment's last waypoint.
     */
    private int currentSegmentIndex = 0;
    private int currentWaypointIndex = 1;

    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Assigned only at the end of navigate, so rejected fixes never become the reference for the
     * jump, age and moving-away checks.
     */
    private Location lastLocation;
    /**
     * Zero means the rider is not currently deviating; otherwise it holds the wall-clock
     * millisecond time of the first deviating fix.
     */
    private long deviatedFromRouteTime = 0;
    private boolean isDeviatedFromRoute = false;
    private RouteSegment currentSegment;
    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * constructs the service.
     */
    Handler gpsLostHandler = new Handler();
    Handler cannotConnectToGpsHandler = new Handler();

    private boolean hasNavigationStarted = false;
    /**
     * Only grows, because updateLastVisitedWaypoint checks only indexes above it.
     */
    private int lastVisitedWaypointIndex = 0;
    private NavigationServiceFileLoggingDelegate fileLogging = new NavigationServiceFileLoggingDelegate();
    /**
     * For offline trips this flag limits deviation broadcasts to one per 30 seconds, while
     * handleSegment keeps running.
     */
    private boolean offlineRouteLeftNotified;

    /**
     * Armed 5 s after gpsLostRunnable fires. It only logs whether any enabled provider meets fine
     * accuracy; it sends no broadcast.
     */
    Runnable cannotConnectToGpsRunnable = () -> {
        String message = "Cannot connect to gps!";
        Log.v(TAG, message);
        fileLogging.logNoGpsSignalFound();

        LocationManager locationManager = (LocationManager) RadlkarteApplication.get().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getBestProvider with enabledOnly set to true returns null when no enabled provider
        // matches the criteria.
        if (locationManager.getBestProvider(criteria, true) == null) {
            fileLogging.logNoEnabledProviders();
        }
    };

    private boolean isGPSLost = false;
    /**
     * Fires when 5 s pass without any location callback. Setting isGPSLost makes navigate skip the
     * jump and age filters for the next fixes, so the rider can be picked up again after a gap.
     */
    Runnable gpsLostRunnable = () -> {
        Log.v(TAG, "[gpsLostRunnable] GPS lost");

        isGPSLost = true;
        fileLogging.logGpsLost();

        Intent intent = new Intent();
        intent.setAction(Actions.GPS_LOST);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        cannotConnectToGpsHandler.postDelayed(cannotConnectToGpsRunnable, 5000);
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "[onBind] bind NavigationService");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Updates are requested before the trip is read. Callbacks are delivered on this thread's
        // looper, so they run only after this method returns and trip has been set.
        initLocationUpdates();

        trip = TripCache.get().getTripForNavigation();
        isOfflineTrip = TripCache.get().isOfflineTrip();
        // The trip is read only here. If it is null, navigate stops the service on the first
        // location result.
        TripCache.get().teardown();

        createNotificationChannel();
        Intent notificationIntent = new Intent(this, NavigationActivity.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23; older releases get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_NAVIGATION)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("NavigationService")
                .setContentIntent(pendingIntent)
                .build();
        // On API 26 and above the channel must exist before this call, which is why
        // createNotificationChannel runs first.
        startForeground(1, notification);

        if (trip != null) {
            // Only the GIS route of the first leg of the first trip info is navigated; an empty
            // list here throws.
            route = trip.tripInfo().get(0).leglist().legs().get(0).gisRoute();
            segments = route.routeSegments();
            waypoints = route.polylineGroup().coordinates();
            currentSegment = segments.get(currentSegmentIndex);
            fileLogging.logNewTrip(trip, segments.size(), waypoints.size());
        }

        return START_STICKY;
    }

    private void initLocationUpdates() {
        Log.v(TAG, "[initLocationUpdates]");
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Asks for a fix about every second at high accuracy, and accepts fixes as often as every
        // 500 ms.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without either location permission the method returns silently. No results then arrive,
        // and the watchdogs are never armed, because only onLocationResult arms them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    @Override
    public void onDestroy() {
        // Removes pending watchdog runnables so none fire after the service is gone, then
        // unregisters the location callback.
        if(cannotConnectToGpsHandler != null) {
            cannotConnectToGpsHandler.removeCallbacks(cannotConnectToGpsRunnable);
        }
        if(gpsLostHandler != null) {
            gpsLostHandler.removeCallbacks(gpsLostRunnable);
        }
        if(fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Every callback, even one without a location, cancels the provider check and pushes
            // the GPS-lost deadline 5 s further out. GPS counts as lost only after 5 s with no
            // callback at all.
            cannotConnectToGpsHandler.removeCallbacks(cannotConnectToGpsRunnable);
            gpsLostHandler.removeCallbacks(gpsLostRunnable);
            gpsLostHandler.postDelayed(gpsLostRunnable, 5000);

            if (locationResult == null || locationResult.getLastLocation() == null) {
                Log.v(TAG, "[onLocationResult] LOCATION IS NULL");
                fileLogging.logLocationResult(locationResult);
                return;
            }

            // isGPSLost is not cleared here; navigate clears it once a fix passes the accuracy and
            // zero-coordinate filters.
            if (isGPSLost) {
                String message = "[gpsLostRunnable] GPS found again";
                Log.v(TAG, message);
            }

            String message = "[onLocationResult] found locations " + locationResult.getLocations().size() + ", Last location: " + locationResult.getLastLocation();
            Log.v(TAG, message);
            fileLogging.logLocationUpdate(locationResult.getLastLocation());

            // Only the newest location of a batch is navigated; earlier ones in the same result
            // are ignored.
            navigate(locationResult.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            String message = "[onLocationAvailability] isLocationAvailable " + locationAvailability.isLocationAvailable();
            Log.v(TAG, message);
        }
    };

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. Creating a channel again with the same
        // values has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_NAVIGATION,
                    CHANNEL_NAVIGATION_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private void navigate(Location location) {
        // A missing trip ends the service before any filtering.
        if (trip == null) {
            fileLogging.logInvalidTrip();
            stopSelf();
            return;
        }

        if (!isAccuracyHighEnough(location.getAccuracy())) {
            fileLogging.logBadGpsAccuracy(location.getAccuracy());

            Log.v(TAG, "[navigate] Accuracy is too low");
            return;
        }

        if (!isLocationValid(location)) {
            String message = "[navigate] Location is not valid";
            Log.v(TAG, message);
            return;
        }

        // The jump and age checks apply only while GPS is not flagged lost.
        // isDistanceToLastLocationValid returns true when lastLocation is null, so the logged
        // distanceTo has a non-null argument. Example: a fix 2.5 km from the last accepted one
        // gives 2500 >= 2000 and is dropped.
        if (!isGPSLost && !isDistanceToLastLocationValid(location)) {
            fileLogging.logLastLocationDistanceTooLarge(location.distanceTo(lastLocation));

            String message = "[navigate] Distance to last location is too high";
            Log.v(TAG, message);
            return;
        }

        if (!isGPSLost && !isLocationInTime(location)) {
            String message = "[navigate] location is old";
            Log.v(TAG, message);
            return;
        }
        // Cleared only after a fix passes every active filter, so the filter bypass lasts until
        // one fix is accepted.
        isGPSLost = false;

        // NAVIGATION_START is broadcast once per service instance, on the first accepted fix.
        if (!hasNavigationStarted) {
            hasNavigationStarted = true;
            String message = "[navigate] start navigation";
            Log.v(TAG, message);
            Intent intent = new Intent();
            intent.setAction(Actions.NAVIGATION_START);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        String message = "[navigate] update location";
        Log.v(TAG, message);
        Intent intent = new Intent();
        intent.setAction(Actions.UPDATE_LOCATION);
        intent.putExtra(Extras.EXTRA_LOCATION, location);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // handleSegment runs before lastLocation is replaced, because it uses lastLocation as the
        // previous fix when testing whether the rider moves away from the next waypoint.
        handleSegment(location);
        if (lastLocation != null) {
            message = "[navigate] bearing: " + location.bearingTo(lastLocation);
            Log.v(TAG, message);
        }

        lastLocation = location;
    }

    private boolean isLocationValid(Location location) {
        // A latitude or longitude of exactly 0 is treated as no fix.
        return location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    private boolean isDistanceToLastLocationValid(@NonNull Location location) {
        if (lastLocation == null) {
            return true;
        }
        return location.distanceTo(lastLocation) < Constants.MAX_DISTANCE_TO_LAST_LOCATION;
    }

    private boolean isLocationInTime(Location location) {
        // Location.getTime is UTC milliseconds and is compared with the wall clock. A fix older
        // than 10 s, or older than the last accepted fix, is rejected; a fix with equal time
        // passes.
        if (location.getTime() < (System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(10))) {
            fileLogging.logGpsSignalOlderThanTenSeconds();
            Log.v(TAG, "[isLocationInTime] location is older than 10 seconds");
            return false;
        }
        if (lastLocation != null && location.getTime() < lastLocation.getTime()) {
            fileLogging.logGpsSignalOlderThanLastLocation();
            Log.v(TAG, "[isLocationInTime] location is older than last location");
            return false;
        }
        return true;
    }

    private boolean isUserInStartRange(Location l) {
        return calculateDistance(l, waypoints.get(currentWaypointIndex - 1)) < Constants.MAX_DISTANCE_TO_START;
    }

    private void handleSegment(Location l) {
        String message = "[handleSegment] currentSegmentIndex: " + currentSegmentIndex;
        Log.v(TAG, message);
        fileLogging.logCurrentSegmentIndex(currentSegmentIndex);

        Coordinate prevWaypoint = waypoints.get(currentWaypointIndex - 1);
        Coordinate waypoint = waypoints.get(currentWaypointIndex);
        // nextWaypoint starts as the current waypoint. At the last index it stays that way, so
        // distanceToNextWaypoint then equals distanceToCurWaypoint.
        Coordinate nextWaypoint = waypoints.get(currentWaypointIndex);
        if (currentWaypointIndex + 1 < waypoints.size()) {
            nextWaypoint = waypoints.get(currentWaypointIndex + 1);
        }

        double distanceToPrevWaypoint = calculateDistance(l, prevWaypoint);
        double distanceToCurWaypoint = calculateDistance(l, waypoint);
        double distanceToNextWaypoint = calculateDistance(l, nextWaypoint);
        double distanceBetweenCurAndPrev = calculateDistance(waypoint, prevWaypoint);

        // Both flags test whether the rider is as far from the previous waypoint as the current
        // waypoint is. The buffer version allows 5 m slack. Example: with waypoints 40 m apart and
        // the rider 37 m from the previous one, passed is false but the buffer flag is true (37 >=
        // 35).
        boolean waypointDistancePassed = distanceToPrevWaypoint >= distanceBetweenCurAndPrev;
        boolean waypointDistancePassedBuffer = distanceToPrevWaypoint >= (distanceBetweenCurAndPrev - 5);

        message = "[handleSegment] Waypoint: " + currentWaypointIndex;
        Log.v(TAG, message);
        message = "[handleSegment] distanceToCurrentWaypoint: " + distanceToCurWaypoint;
        Log.v(TAG, message);
        message = "[handleSegment] distanceToPrevWaypoint: " + distanceToPrevWaypoint;
        Log.v(TAG, message);
        message = "[handleSegment] distanceToNextWaypoint: " + distanceToNextWaypoint;
        Log.v(TAG, message);
        message = "[handleSegment] distanceBetweenCurAndPrev: " + distanceBetweenCurAndPrev;
        Log.v(TAG, message);
        fileLogging.logCurrentWaypointsDistances(currentWaypointIndex, distanceToCurWaypoint, distanceToPrevWaypoint, distanceToNextWaypoint);

        // Runs before any waypoint advance, so it checks stretches behind the current waypoint as
        // it stood when the fix arrived.
        updateLastVisitedWaypoint(l);

        fileLogging.logIsLastWaypointCheck(currentWaypointIndex, waypoints.size());
        if (shouldUpdateWaypoint(distanceToPrevWaypoint, distanceToCurWaypoint, distanceToNextWaypoint, waypointDistancePassed, waypointDistancePassedBuffer)) {
            fileLogging.logUpdatingWaypointState(distanceToPrevWaypoint, distanceToCurWaypoint, distanceToNextWaypoint, distanceBetweenCurAndPrev, waypointDistancePassed, waypointDistancePassedBuffer);

            String msg = "[handleSegment] switch to next waypoint";
            Log.v(TAG, msg);
            // The end check follows the increment directly, so finishing can happen in the same
            // fix that reaches the last waypoints.
            currentWaypointIndex++;

            if (isAtEndPoint(l)) {
                String msgg = "[handleSegment] Endpoint reached";
                Log.v(TAG, msgg);
                fileLogging.logRouteFinished();

                Intent intent = new Intent();
                intent.setAction(Actions.NAVIGATION_FINISHED);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                stopSelf();
                return;
            }
            // switch to next waypoint
            fileLogging.logSwitchingWaypoint(currentWaypointIndex, currentSegmentIndex, waypoints.size(), currentSegment.polyE());
            Intent intent = new Intent();
            intent.setAction(Actions.UPDATE_WAYPOINT);
            intent.putExtra(Extras.EXTRA_WAYPOINT_INDEX, currentWaypointIndex);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            // The recursion re-checks the same fix against the new waypoint, so several closely
            // spaced waypoints can be skipped in one update. It ends at the last waypoint. The
            // recursive call runs the segment and deviation checks, so this call returns after it.
            handleSegment(l);
            return;
        }
        // Reached only when the waypoint did not advance on this call. It moves the segment index
        // forward and broadcasts turn directions.
        checkCurrentSegmentUpToDate();

        // The rest measures the stretch from the previous waypoint to the current one.
        // bearingPrevWaypoint points from the previous waypoint to the rider, and bearingRoute
        // points along the stretch. Their absolute difference lies between 0 and 180 degrees.
        Coordinate nextWayP = waypoints.get(currentWaypointIndex);
        Coordinate curEndWayP = waypoints.get(currentSegment.polyE() != -1 ? currentSegment.polyE() : waypoints.size() - 1);
        Coordinate lastWayP = waypoints.get(currentWaypointIndex - 1);
        double distanceToWaypoint = calculateDistance(l, nextWayP);
        double distanceToPrevWayP = calculateDistance(l, lastWayP);
        // Zero when there is no previous fix, which turns off the moving-away branch below.
        double distanceLastToWaypoint = lastLocation != null ? calculateDistance(lastLocation, nextWayP) : 0;
        double bearingBetweenTwoPoints = getBearingBetweenTwoPoints(l, nextWayP);
        double bearingPrevWaypoint = getBearingBetweenTwoPoints(lastWayP, l);
        double bearingRoute = getBearingBetweenTwoPoints(lastWayP, nextWayP);
        double bearingDifference = Math.abs(getBearingDifference(bearingPrevWaypoint, bearingRoute));

        message = "[handleSegment] bearing: " + bearingBetweenTwoPoints;
        Log.v(TAG, message);
        message = "[handleSegment] bearing prev: " + bearingPrevWaypoint;
        Log.v(TAG, message);
        message = "[handleSegment] bearing route: " + bearingRoute;
        Log.v(TAG, message);
        message = "[handleSegment] bearing difference: " + bearingDifference;
        Log.v(TAG, message);
        message = "[handleSegment] distance waypoint: " + distanceToWaypoint;
        Log.v(TAG, message);
        message = "[handleSegment] last distance waypoint: " + distanceLastToWaypoint;
        Log.v(TAG, message);

        fileLogging.logRouteBearing(bearingPrevWaypoint, bearingRoute, bearingDifference, distanceToWaypoint, distanceLastToWaypoint);

        long deviationTime = 0;
        // Example: a bearing difference of 60 with the rider 35 m from the previous waypoint
        // counts as deviating (60 > 45, 35 > 30). So does a previous fix 50 m from the waypoint
        // followed by one 85 m away (85 > 80).
        if ((bearingDifference > Constants.BEARING_THRESHOLD && distanceToPrevWayP > Constants.MIN_BEARING_DISTANCE_DIFFERENCE)
                || (distanceLastToWaypoint > 0 && distanceToWaypoint > distanceLastToWaypoint + Constants.MIN_BEARING_DISTANCE_DIFFERENCE)) {
            // bearing is over threshold and far enough from prev point, or moving away from the next waypoint
            if (deviatedFromRouteTime <= 0) {
                // user is just into going the wrong way
                deviatedFromRouteTime = System.currentTimeMillis();
            }
            // The first deviating fix sets the start time, so its deviationTime is 0. Later
            // deviating fixes measure from that start.
            deviationTime = System.currentTimeMillis() - deviatedFromRouteTime;
        } else {
            // user is on correct way!
            isDeviatedFromRoute = false;
            // Any non-deviating fix resets the timer, so a deviation must be uninterrupted to
            // reach the limit. CORRECT_WAY is sent on every such fix, not only after a deviation.
            deviatedFromRouteTime = 0;
            Intent intent = new Intent();
            intent.setAction(Actions.CORRECT_WAY);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        if (deviationTime != 0) {
            message = "[handleSegment] deviationTime: " + deviationTime;
            Log.v(TAG, message);
            fileLogging.logDeviationTime(deviationTime);
        }

        // Example: deviating fixes starting at t and continuing to t+8000 ms give 8000 >= 8000.
        // Because the start time is not reset here, each later deviating fix also passes this
        // test.
        if (deviationTime >= Constants.MAX_DEVIATION_TIME) {
            // user is going the wrong way for too long
            message = "[handleSegment] deviated from route!";
            Log.v(TAG, message);
            isDeviatedFromRoute = true;

            if (!isOfflineTrip || !offlineRouteLeftNotified) {
                Intent intent = new Intent();

                // A difference above 135 degrees means the rider is heading back toward the
                // previous waypoint, e.g. 150 degrees gives TURN_AROUND; 60 gives LEFT_ROUTE.
                if (bearingDifference > Constants.BEARING_U_TURN_THRESHOLD) {
                    intent.setAction(Actions.TURN_AROUND);
                } else {
                    intent.setAction(Actions.LEFT_ROUTE);
                }
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                if (isOfflineTrip) {
                    offlineRouteLeftNotified = true;
                    // Re-enables the offline deviation broadcast after 30 s on this thread's
                    // looper.
                    Handler handler = new Handler();
                    Runnable runnable = () -> offlineRouteLeftNotified = false;
                    handler.postDelayed(runnable, 30000);
                }
            }

            // An online trip ends the service after the deviation broadcast; an offline trip keeps
            // navigating.
            if (!isOfflineTrip) {
                stopSelf();
            }
            return;
        }

        // The end check also runs here because shouldUpdateWaypoint never advances from the last
        // waypoint, so the advance path cannot detect arrival there.
        if (isAtEndPoint(l)) {
            String msgg = "[handleSegment] Endpoint reached";
            Log.v(TAG, msgg);
            fileLogging.logRouteFinished();

            Intent intent = new Intent();
            intent.setAction(Actions.NAVIGATION_FINISHED);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            stopSelf();

        }

    }

    /**
     * Scans backward from the waypoint before the current one, down to but not including the last
     * visited index. It records the highest stretch the rider lies within, broadcasts it once and
     * stops. Example: with current index 5 and last visited 1, indexes 4, 3 and 2 are checked in
     * that order. waypointIndex + 1 never exceeds the current index, so the lookup stays in range.
     */
    private void updateLastVisitedWaypoint(Location myLocation) {
        Integer index = currentWaypointIndex - 1;
        while (index > lastVisitedWaypointIndex) {
            if (isLocationJustAfterWaypoint(myLocation, index)) {
                lastVisitedWaypointIndex = index;
                Intent intent = new Intent();
                intent.setAction(Actions.LAST_VISITED_WAYPOINT);
                intent.putExtra(Extras.EXTRA_WAYPOINT_INDEX, lastVisitedWaypointIndex);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                break;
            }
            index--;
        }
    }

    /**
     * True when the rider is no farther from either end than the stretch is long, a lens-shaped
     * area around the stretch. Example: for a 30 m stretch, 10 m from the start and 22 m from the
     * end gives true.
     */
    private boolean isLocationJustAfterWaypoint(Location myLoc, int waypointIndex) {
        Coordinate waypoint = waypoints.get(waypointIndex);
        Coordinate nextWaypoint = waypoints.get(waypointIndex+1);
        double distanceToWaypoint = calculateDistance(myLoc, waypoint);
        double distanceToNextWaypoint = calculateDistance(myLoc, nextWaypoint);
        double distanceBetweenWaypoints = calculateDistance(waypoint, nextWaypoint);
        return distanceToWaypoint <= distanceBetweenWaypoints && distanceToNextWaypoint <= distanceBetweenWaypoints;
    }

    private boolean shouldUpdateWaypoint(double distanceToPrevWaypoint, double distanceToCurWaypoint, double distanceToNextWaypoint, boolean waypointDistancePassed, boolean waypointDistancePassedBuffer) {
        // The last waypoint is never advanced past. Otherwise advancing needs one of three cases:
        // within 10 m and fully past; nearer the next waypoint than the current one, within the 5
        // m buffer; or nearer the current waypoint than the previous one, within the buffer.
        boolean updateWaypoint = currentWaypointIndex + 1 < waypoints.size();
        updateWaypoint = updateWaypoint && ((distanceToCurWaypoint <= Constants.MAX_DISTANCE_WAYPOINT && waypointDistancePassed)
                || (distanceToNextWaypoint < distanceToCurWaypoint && waypointDistancePassedBuffer)
                || (distanceToCurWaypoint < distanceToPrevWaypoint && waypointDistancePassedBuffer));
        return updateWaypoint;
    }

    private boolean isAtEndPoint(Location l) {
        Coordinate endPoint = waypoints.get(waypoints.size() - 1);
        double distanceToEndPoint = calculateDistance(l, endPoint);
        fileLogging.logEndPointState(currentSegmentIndex, segments.size(), distanceToEndPoint);
        // Requires the segment index to be among the last two segments and the fix to lie within
        // 15 m of the final polyline coordinate. Example: with 10 segments, index 8 or 9
        // qualifies. With one or two segments, size minus 3 is negative, so any index passes.
        return currentSegmentIndex > segments.size() - 3 && distanceToEndPoint < Constants.MAX_DISTANCE_END_POINT;
    }

    private void updateDirections() {
        Intent intent = new Intent();
        List<RouteSegment> nextSegments = new ArrayList<>();
        // The current segment is sent together with the short segments that follow it. With more
        // than one, the list goes out as Gson JSON under UPDATE_TURNS; otherwise the single
        // segment goes out under UPDATE_TURN.
        nextSegments.add(currentSegment);
        nextSegments.addAll(getNextSegmentsInRange(currentSegmentIndex));
        if (nextSegments.size() > 1) {
            intent.setAction(Actions.UPDATE_TURNS);
            intent.putExtra(Extras.EXTRA_SEGMENT, new Gson().toJson(nextSegments));
        } else {
            intent.setAction(Actions.UPDATE_TURN);
            intent.putExtra(Extras.EXTRA_SEGMENT, currentSegment);
        }
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private List<RouteSegment> getNextSegmentsInRange(int currentIndex) {
        List<RouteSegment> nextSegments = new ArrayList<>();
        int index = currentIndex + 1;
        while (index < segments.size()) {
            RouteSegment seg = segments.get(index);
            // Collects following segments until the first one longer than MIN_SEGMENT_LENGTH,
            // which is left out. Example: following distances 5, 12 and 40 return the first two.
            if (seg.distance() > Constants.MIN_SEGMENT_LENGTH) {
                return nextSegments;
            }
            nextSegments.add(seg);
            index++;
        }

        return nextSegments;
    }

    private void checkCurrentSegmentUpToDate() {
        String message = "[checkCurrentSegmentUpToDate] curSegment waypoint end: " + currentSegment.polyE() + ", curWaypointIndex: " + currentWaypointIndex;
        Log.v(TAG, message);
        // Advances while the segment ends before the current waypoint and another segment exists,
        // re-checking after each step. Directions are broadcast once, after the last step.
        // Example: polyE 7 with waypoint index 8 moves to the next segment. A polyE of -1 is
        // always below the index, so such a segment is passed over unless it is the last.
        if (currentSegment.polyE() < currentWaypointIndex && currentSegmentIndex + 1 < segments.size()) {
            currentSegmentIndex++;
            currentSegment = segments.get(currentSegmentIndex);
            fileLogging.logSwitchingSegmentState(currentSegmentIndex, currentSegment.polyE());
            checkCurrentSegmentUpToDate();
        } else {
            updateDirections();
        }
    }

    private double calculateDistance(Location location, Coordinate waypoint) {
        // The coordinate is wrapped in a Location only to use distanceTo, which returns metres;
        // the provider name is just a label.
        Location wayPLocation = new Location("loc");
        wayPLocation.setLatitude(waypoint.latitude());
        wayPLocation.setLongitude(waypoint.longitude());
        double distance = location.distanceTo(wayPLocation);
        return distance;
    }

    private double calculateDistance(Coordinate location, Coordinate waypoint) {
        Location wayPLocation = new Location("loc");
        wayPLocation.setLatitude(location.latitude());
        wayPLocation.setLongitude(location.longitude());
        // Converts the first coordinate to a Location and delegates, so both overloads measure the
        // same way.
        double distance = calculateDistance(wayPLocation, waypoint);
        return distance;
    }

    /**
     * The three overloads differ only in argument types; each measures from its first argument
     * toward its second.
     */
    private double getBearingBetweenTwoPoints(Location location, Coordinate waypoint) {
        double bearing = calculateBearing(location.getLatitude(), location.getLongitude(), waypoint.latitude(), waypoint.longitude());
        return bearing;
    }

    private double getBearingBetweenTwoPoints(Coordinate p1, Coordinate p2) {
        double bearing = calculateBearing(p1.latitude(), p1.longitude(), p2.latitude(), p2.longitude());
        return bearing;
    }

    private double getBearingBetweenTwoPoints(Coordinate p1, Location location) {
        double bearing = calculateBearing(p1.latitude(), p1.longitude(), location.getLatitude(), location.getLongitude());
        return bearing;
    }

    private double calculateBearing(double lat1, double lon1, double lat2, double lon2) {
        // inputs are in degrees, trigonometry needs radians
        double dLong = Math.toRadians(lon2 - lon1);
        double lat1Rad = Math.toRadians(lat1);
        double lat2Rad = Math.toRadians(lat2);

        // Computes the initial great-circle bearing, from -180 to 180 degrees, where 0 is north
        // and 90 is east. Example: from (0, 0) to (0, 1), y = sin(1 deg) and x = 0, so atan2 gives
        // 90.
        double y = Math.sin(dLong) * Math.cos(lat2Rad);
        double x = Math.cos(lat1Rad) * Math.sin(lat2Rad) - Math.sin(lat1Rad)
                * Math.cos(lat2Rad) * Math.cos(dLong);

        return Math.toDegrees(Math.atan2(y, x));
    }

    private double getBearingDifference(double bearingPrevWaypoint, double bearingRoute) {
        // Java's % keeps the dividend's sign, so the raw value lies strictly between -360 and 360;
        // the two folds bring it into [-180, 180). Example: 170 - (-170) = 340, which folds to
        // -20, and the caller takes 20.
        double diff = (bearingPrevWaypoint - bearingRoute) % 360.0;
        if (diff < -180.0) diff += 360.0;
        if (diff >= 180.0) diff -= 360.0;
        return diff;
    }

    private boolean isAccuracyHighEnough(float accuracy) {
        // Accepts accuracies from 0 to 70 m inclusive and drops negative values.
        return accuracy <= Constants.ACCURACY_THRESHOLD && accuracy >= 0;
    }

}
