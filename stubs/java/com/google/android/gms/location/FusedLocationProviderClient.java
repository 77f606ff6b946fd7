// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient); the fused provider lives in the Play services app, so this hands on to android.location.LocationManager (GPS provider).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location updates from the platform GPS provider. Each callback gets its fixes as LocationResult,
 * at most once per min(interval, fastest interval), on the given looper (the calling thread's
 * looper when null). Availability is reported when it changes: true with the first fix, false
 * when the provider is switched off. Registrations are keyed by callback for the whole process,
 * as with the real client.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Listener> REGISTRATIONS = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @NonNull
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull LocationCallback callback,
                                             @Nullable Looper looper) {
        removeLocationUpdates(callback);
        Listener listener = new Listener(callback);
        long minTime = Math.min(request.interval, request.fastestInterval);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, request.smallestDisplacement, listener,
                looper != null ? looper : Looper.myLooper());
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    /** The platform GPS provider's last fix (null when it has none); called by mapbox-android-core's engine. */
    @SuppressLint("MissingPermission")
    @NonNull
    public Task<Location> getLastLocation() {
        return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @NonNull
    public Task<Void> removeLocationUpdates(@NonNull LocationCallback callback) {
        Listener listener;
        synchronized (REGISTRATIONS) {
            listener = REGISTRATIONS.remove(callback);
        }
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static final class Listener implements LocationListener {
        private final LocationCallback callback;
        private Boolean reportedAvailability;

        Listener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            deliver(Collections.singletonList(location));
        }

        @Override
        public void onLocationChanged(@NonNull List<Location> locations) {
            deliver(new ArrayList<>(locations));
        }

        private void deliver(List<Location> locations) {
            callback.onLocationResult(new LocationResult(locations));
            // The callback may have removed itself while handling the result.
            if (isRegistered()) {
                reportAvailability(true);
            }
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            reportAvailability(false);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        private boolean isRegistered() {
            synchronized (REGISTRATIONS) {
                return REGISTRATIONS.get(callback) == this;
            }
        }

        private void reportAvailability(boolean available) {
            if (reportedAvailability == null || reportedAvailability != available) {
                reportedAvailability = available;
                callback.onLocationAvailability(new LocationAvailability(available));
            }
        }
    }
}
