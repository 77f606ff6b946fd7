// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback); the fused provider lives in the Play services app, so this hands on to android.location.LocationManager.
package com.google.android.gms.location;

import androidx.annotation.NonNull;

/** Receives location results and availability changes on the looper given with the request. */
public abstract class LocationCallback {
    public void onLocationResult(@NonNull LocationResult result) {
    }

    public void onLocationAvailability(@NonNull LocationAvailability availability) {
    }
}
