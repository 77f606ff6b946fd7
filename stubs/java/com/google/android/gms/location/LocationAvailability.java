// Stand-in for Google Play services location (com.google.android.gms.location.LocationAvailability); the fused provider lives in the Play services app, so this hands on to android.location.LocationManager.
package com.google.android.gms.location;

import androidx.annotation.NonNull;

/** Whether locations can currently be delivered. */
public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @NonNull
    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}
