// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices); the fused provider lives in the Play services app, so this hands on to android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

import androidx.annotation.NonNull;

/** Entry point to the location APIs. */
public class LocationServices {
    private LocationServices() {
    }

    @NonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Context context) {
        return new FusedLocationProviderClient(context);
    }
}
