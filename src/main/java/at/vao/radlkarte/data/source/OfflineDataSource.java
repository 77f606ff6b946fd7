/*
 * Declares caching of routes, trips and offline maps, and reading them back. Reads deliver their
 * results through a RadlkarteRepository.OnResult callback, except isRouteOfflineAvailable, which
 * returns its answer directly.
 */
package at.vao.radlkarte.data.source;

import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.OfflineMap;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import java.util.List;

/**
 * Interface für offline Nutzung
 */
public interface OfflineDataSource {


    /**
     * A route is cached with its graph property list, while removeCachedRoute and the route
     * lookups use only the id string.
     */
    void cacheRoute(RouteProperty route, List<RouteGraphProperty> routeGraphList);

    void removeCachedRoute(String routeId);

    /**
     * A trip is stored under tripId along with its endpoints, via points, request id and a route
     * id.
     */
    void cacheTrip(
            String tripId,
            String orRequestId,
            Trip trip,
            Location from,
            Location to,
            List<ViaLocation> via,
            String routeId
    );

    void removeTrip(String tripId);

    void cacheMap(OfflineListItem offlineListItem);

    void deleteCachedMap(OfflineListItem offlineMapItem);

    /**
     * Takes a download id and the size downloaded so far for the map with the given id.
     */
    void updateOfflineMap(String id, long downloadId, long downloadedSize);

    void getOfflineMaps(RadlkarteRepository.OnResult<List<OfflineMap>> onDataResult);

    boolean isRouteOfflineAvailable(String routeId);

    void getCachedRoute(String routeId, RadlkarteRepository.OnResult<RouteDetail> onDataResult);

    void getCachedTrip(String tripId, RadlkarteRepository.OnResult<Trip> onDataResult);

    void getAllCachedTrips(RadlkarteRepository.OnResult<List<Trip>> onDataResult);

    void getAllCachedRoutes(RadlkarteRepository.OnResult<List<RouteDetail>> onDataResult);

}
