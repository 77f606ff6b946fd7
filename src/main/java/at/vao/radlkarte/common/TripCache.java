/*
 * Holds the trip, via stops, offline flag and group filter that one screen stores for navigation
 * to read later, in one process-wide instance. The instance is made on the first get, and teardown
 * clears every field and drops it, so the next get starts empty.
 */
package at.vao.radlkarte.common;

import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;

import java.util.ArrayList;
import java.util.List;

public class TripCache
{
    private static TripCache Instance;
    private final List<ViaLocation> viaStops = new ArrayList<>();
    private Trip trip;
    private boolean isOfflineTrip = false;
    private String groupFilter;

    public static TripCache get()
    {
        if (Instance == null)
            Instance = new TripCache();

        return Instance;
    }

    public void cacheTripForNavigation(Trip trip, boolean isOffline)
    {
        this.trip = trip;
        this.isOfflineTrip = isOffline;
    }

    public void cacheViaStopsForNavigation(List<ViaLocation> viaLocations)
    {
        // Copies the entries into the cache's own list, so later changes to the caller's list
        // leave it alone; any earlier set is replaced, not extended.
        viaStops.clear();
        viaStops.addAll(viaLocations);
    }

    public void cacheGroupFilterForNavigation(String groupFilter)
    {
        this.groupFilter = groupFilter;
    }

    public Trip getTripForNavigation()
    {
        return trip;
    }

    /**
     * Returns the internal list itself, so changes made through it alter the cache.
     */
    public List<ViaLocation> getViaStops()
    {
        return viaStops;
    }

    public boolean isOfflineTrip()
    {
        return isOfflineTrip;
    }

    public String getGroupFilter()
    {
        return this.groupFilter;
    }

    public void teardown()
    {
        this.trip = null;
        this.viaStops.clear();
        this.isOfflineTrip = false;
        this.groupFilter = null;
        Instance = null;
    }
}
