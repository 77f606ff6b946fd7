/*
 * Abstract data-access contract over three stored kinds. Offline map records (DbOfflineMapData)
 * are inserted as a batch and fetched or deleted by a region string. Offline trips and routes are
 * each fetched by an id string, deleted by id or as an entity, inserted, updated and listed in
 * full.
 */
package at.vao.radlkarte.data.db;

import java.util.List;

public abstract class OfflineDao {

    public abstract void insertOfflineMaps(List<DbOfflineMapData> data);

    public abstract DbOfflineMapData getMapById(String region);

    public abstract List<DbOfflineMapData> getAllOfflineMaps();

    public abstract void updateMap(DbOfflineMapData map);

    public abstract void deleteMapByRegion(String region);

    public abstract DbOfflineTripEntity getTripById(String id);

    public abstract void insertTrip(DbOfflineTripEntity trip);

    public abstract void updateTrip(DbOfflineTripEntity trip);

    public abstract void deleteTrip(DbOfflineTripEntity trip);

    public abstract List<DbOfflineTripEntity> getAllTrips();

    public abstract void deleteTripWithId(String tripId);

    public abstract DbOfflineRouteEntity getRouteById(String id);

    public abstract void deleteRouteWithId(String tripId);

    public abstract List<DbOfflineRouteEntity> getAllRoutes();

    public abstract void insertRoute(DbOfflineRouteEntity route);

    public abstract void updateRoute(DbOfflineRouteEntity route);

    public abstract void deleteRoute(DbOfflineRouteEntity route);
}
