// Stand-in for Google Play services location (com.google.android.gms.location.LocationResult); the fused provider lives in the Play services app, so this hands on to android.location.LocationManager.
package com.google.android.gms.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/** A batch of locations, oldest first. */
public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    @NonNull
    public List<Location> getLocations() {
        return locations;
    }

    /** The newest location of the batch, or null when it is empty. */
    @Nullable
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    @NonNull
    @Override
    public String toString() {
        return "LocationResult" + locations;
    }
}
