/*
 * Wraps the Google fused location client in a lazily created singleton that, once location
 * permission is held, streams balanced-accuracy fixes and passes them to weakly held observers.
 * The constructor and locationPermissionGranted both start the continuous stream, but only after a
 * permission check. Availability observers receive a flag that combines the GPS provider state
 * with whether any fix has been stored. getCurrentLocation runs a separate one-shot high-accuracy
 * request that ends at the first result or after a three-second timeout. Both paths write the
 * shared lastLocation field.
 */
package at.vao.radlkarte.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import at.vao.radlkarte.application.RadlkarteApplication;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.mapbox.android.core.permissions.PermissionsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationProvider {

    private static final String TAG = "LocationProvider";

    /**
     * Single shared instance, created on the first init or get call.
     */
    private static LocationProvider instance;

    private final FusedLocationProviderClient fusedLocationProviderClient;

    private final LocationRequest locationRequest = LocationRequest.create();

    private boolean permissionGranted;

    /**
     * Most recent fix from either the continuous stream or a one-shot request. It is null until a
     * fix arrives and is reset to null when a one-shot request times out, which also turns the
     * availability flag false.
     */
    private Location lastLocation;

    /**
     * Weak references mean registering does not keep an observer alive, so callers must hold their
     * own reference to keep receiving calls. Cleared entries are skipped on notify and pruned on
     * removal.
     */
    private final List<WeakReference<LocationAvailabilityObserver>> availabilityObservers = new ArrayList<>();

    private final List<WeakReference<LocationObserver>> locationObservers = new ArrayList<>();

    private final LocationManager manager;

    public interface LocationAvailabilityObserver {

        void locationAvailabilityChanged(boolean isAvailable);
    }

    public interface CurrentLocationCallback {

        void locationLoaded(Location location);
    }

    public interface LocationObserver {

        void updatedLocation(Location location);
    }

    private LocationProvider() {

        permissionGranted = false;

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(RadlkarteApplication.get());

        // A fastest interval of 60000 ms limits delivery to at most one fix per minute, even when
        // other apps request fixes more often.
        locationRequest.setFastestInterval(60000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        
        manager = (LocationManager) RadlkarteApplication.get()
                .getSystemService(Context.LOCATION_SERVICE);

        // location permission already granted?
        if (PermissionsManager.areLocationPermissionsGranted(RadlkarteApplication.get())) {
            // When permission was granted earlier, fixes start as soon as the singleton exists.
            // Otherwise a caller must invoke locationPermissionGranted after the user grants
            // permission.
            locationPermissionGranted();
        }
    }

    public static void init() {

        if(instance == null) {
            instance = new LocationProvider();
        }
    }

    public static LocationProvider get() {
        if(instance == null) {
            init();
        }
        return instance;
    }

    public void locationPermissionGranted() {

        // Unless at least one of fine or coarse permission is held, the method returns without
        // starting updates and permissionGranted stays false.
        if (ActivityCompat.checkSelfPermission(RadlkarteApplication.get(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(RadlkarteApplication.get(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        permissionGranted = true;

        // No handle to this callback is kept, so each successful call registers an additional
        // stream rather than replacing an earlier one.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Log.v(TAG, "[onLocationResult] found locations " + locationResult.getLocations().size() + ", Last location: " + locationResult.getLastLocation());

                // lastLocation takes the newest fix of the batch, while observers get the first
                // entry. In a batch of one they are the same fix.
                lastLocation = locationResult.getLastLocation();
                notifyLocationChanged(locationResult.getLocations().get(0));
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                Log.v(TAG, "[onLocationAvailability] isLocationAvailable " + locationAvailability.isLocationAvailable());

                // The reported availability is only logged. Observers are told true only when the
                // GPS provider is enabled and a fix has been stored, so GPS on with no fix yet
                // gives false.
                notifyAvailabilityChanged(isGpsEnabled() && lastLocation != null);
            }
        }, null);

    }

    public boolean isGpsEnabled() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void addLocationAvailabilityObserver(LocationAvailabilityObserver observer) {

        availabilityObservers.add(new WeakReference<>(observer));
        // notify observers about current availability status
        notifyAvailabilityChanged(isGpsEnabled() && lastLocation != null);
    }

    public void addLocationObserver(LocationObserver observer) {
        locationObservers.add(new WeakReference<>(observer));
    }

    public void removeLocationAvailabilityObserver(LocationAvailabilityObserver observer) {
        Iterator<WeakReference<LocationAvailabilityObserver>> iterator = availabilityObservers.iterator();
        while(iterator.hasNext()) {
            WeakReference<LocationAvailabilityObserver> current = iterator.next();

            // The comparison is by identity, so every entry for the same observer is removed,
            // along with any entry whose referent was collected.
            if(current.get() == observer || current.get() == null) {
                iterator.remove();
            }
        }
    }

    public void removeLocationObserver(LocationObserver observer) {
        Iterator<WeakReference<LocationObserver>> iterator = locationObservers.iterator();
        while(iterator.hasNext()) {
            WeakReference<LocationObserver> current = iterator.next();

            if(current.get() == observer || current.get() == null) {
                iterator.remove();
            }
        }
    }

    private void notifyAvailabilityChanged(boolean availability) {
        for(WeakReference<LocationAvailabilityObserver> observer : availabilityObservers) {
            LocationAvailabilityObserver current = observer.get();
            // skip observers that were already garbage collected
            if(current != null) {
                current.locationAvailabilityChanged(availability);
            }
        }
    }

    private void notifyLocationChanged(Location location) {
        for(WeakReference<LocationObserver> observer : locationObservers) {
            LocationObserver current = observer.get();
            // skip observers that were already garbage collected
            if(current != null) {
                current.updatedLocation(location);
            }
        }
    }

    public void getCurrentLocation(final CurrentLocationCallback callback) {

        if (ActivityCompat.checkSelfPermission(RadlkarteApplication.get(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(RadlkarteApplication.get(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // With neither permission held, the callback is called synchronously with null and no
            // request is made.
            callback.locationLoaded(null);
            return;
        }

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(RadlkarteApplication.get());

        // Only the first delivered result is used, so these intervals mainly affect how soon that
        // first high-accuracy fix can arrive.
        LocationRequest currentLocationRequest = new LocationRequest();
        currentLocationRequest.setInterval(500);
        currentLocationRequest.setFastestInterval(1000);
        currentLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        final Handler getLocationFailedHandler = new Handler(Looper.getMainLooper());
        // A one-element array lets the timeout lambda, which is created before the callback, reach
        // the callback later, because lambdas can only capture effectively final locals.
        final LocationCallback[] currentLocationCallback = new LocationCallback[1];
        final Runnable getLocationFailedRunnable = () -> {
            Log.v(TAG, "[onLocationResult] no location found");
            if (currentLocationCallback[0] != null) {
                fusedLocationClient.removeLocationUpdates(currentLocationCallback[0]);
            }
            lastLocation = null;
            callback.locationLoaded(null);
        };

        currentLocationCallback[0] = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Cancelling the timeout first keeps the caller from being told null after a fix
                // has already arrived.
                getLocationFailedHandler.removeCallbacks(getLocationFailedRunnable);

                Log.v(TAG, "[onLocationResult] found locations " + locationResult.getLocations().size() + ", Last location: " + locationResult.getLastLocation());
                lastLocation = locationResult.getLastLocation();
                callback.locationLoaded(locationResult.getLastLocation());
                // The callback unregisters itself after the first result, which makes the request
                // one-shot.
                fusedLocationClient.removeLocationUpdates(this);
            }
        };
        fusedLocationClient.requestLocationUpdates(currentLocationRequest, currentLocationCallback[0], Looper.getMainLooper());

        // If no result arrives within 3000 ms, the runnable stops updates, clears lastLocation and
        // reports null, so the caller hears back on both the success path and the timeout path.
        getLocationFailedHandler.postDelayed(getLocationFailedRunnable, 3000);
    }
}
