/*
 * Holds one immutable row of the offline list. The presenter builds it from a stored route or
 * trip, and the list and the tap handler read it.
 */
package at.vao.radlkarte.feature.routes.offlinelist;

import androidx.annotation.Nullable;

import at.vao.radlkarte.domain.interfaces.RouteDetail;

/**
 * One row of the offline list: a saved route (with its detail) or a saved trip (route is null).
 */
public class OfflineListData {
    private final String uniqueId;
    private final String title;
    private final String category;
    private final String distance;
    private final String duration;
    /**
     * Download size and time stay 0 when the stored object is not a database entity; for a trip
     * with no first leg, distance and duration may be null.
     */
    private final long downloadSize;
    private final long downloadTime;
    /**
     * The presenter sets this only for routes and passes null for every trip; isTrip and the route
     * branch of the tap handler depend on that.
     */
    @Nullable
    private final RouteDetail route;

    public OfflineListData(String uniqueId, String title, String category, String distance, String duration,
                           long downloadSize, long downloadTime, @Nullable RouteDetail route) {
        this.uniqueId = uniqueId;
        this.title = title;
        this.category = category;
        this.distance = distance;
        this.duration = duration;
        this.downloadSize = downloadSize;
        this.downloadTime = downloadTime;
        this.route = route;
    }

    public String uniqueId() {
        return uniqueId;
    }

    public String title() {
        return title;
    }

    public String category() {
        return category;
    }

    public String distance() {
        return distance;
    }

    public String duration() {
        return duration;
    }

    public long downloadSize() {
        return downloadSize;
    }

    public long downloadTime() {
        return downloadTime;
    }

    @Nullable
    public RouteDetail route() {
        return route;
    }

    /**
     * A null route is the only marker of a trip, so a route row built with a null route would be
     * treated as a trip.
     */
    public boolean isTrip() {
        return route == null;
    }
}
