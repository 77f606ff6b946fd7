/*
 * Stores favorites, recent searches, freestyle routes, offline trips and routes, and offline map
 * metadata on the device, reaching every table through DAOs obtained from the application's
 * database. Each read is delivered synchronously to the caller's OnResult callback, wrapped by
 * ResultBuilder, before the method returns. Writes first convert domain objects into database
 * entity types, then insert or delete them. Offline maps treat two region names read from string
 * resources as a state map and a country map: cacheMap rebuilds the whole map list with these at
 * its head, and getOfflineMaps adds either one to the returned list if it is absent.
 */
package at.vao.radlkarte.data.source.local.cache;

import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.data.RadlkarteRepository.OnResult;
import at.vao.radlkarte.data.RadlkarteRepository.ResultBuilder;
import at.vao.radlkarte.data.db.DbFavoriteLocationEntity;
import at.vao.radlkarte.data.db.DbFreestyleRouteEntity;
import at.vao.radlkarte.data.db.DbOfflineMapData;
import at.vao.radlkarte.data.db.DbOfflineRouteEntity;
import at.vao.radlkarte.data.db.DbOfflineTripEntity;
import at.vao.radlkarte.data.db.DbRouteEntity;
import at.vao.radlkarte.data.db.DbSearchLocationEntity;
import at.vao.radlkarte.data.source.FavoriteDataSource;
import at.vao.radlkarte.data.source.OfflineDataSource;
import at.vao.radlkarte.data.source.RouteFreestyleDataSource;
import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.OfflineMap;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state besides static constants, so every method reads the database afresh and
 * instances are interchangeable.
 */
public class RadlkarteCacheDataSource implements FavoriteDataSource, RouteFreestyleDataSource, OfflineDataSource {

  private static final String TAG = "CacheDataSource";

  // region names of the default maps
  private static final String STATE_REGION_NAME = RadlkarteApplication.get().getString(R.string.state_region_name);
  /**
   * Both names are read from string resources once, when the class is initialized, through the
   * application instance; later configuration changes do not update them.
   */
  private static final String COUNTRY_REGION_NAME = RadlkarteApplication.get().getString(R.string.country_region_name);

  @Override
  public void loadLocationFavorites(OnResult<List<Location>> listener) {
    // The DAO list is copied into a new ArrayList because a list of entity objects cannot be
    // assigned to List<Location> directly; the copy widens the element type.
    listener.onResult(new ResultBuilder<List<Location>>()
          .with(new ArrayList<>(RadlkarteApplication.get().db().locationDao().getAllFavorites()))
          .radlkarteResult());
  }

  @Override
  public void loadRouteFavorites(OnResult<List<RouteDetail>> listener) {
    listener.onResult(new ResultBuilder<List<RouteDetail>>()
        .with(new ArrayList<>(RadlkarteApplication.get().db().routeDao().getAllFavorites()))
        .radlkarteResult());
  }

  @Override
  public void addFavorite(Location favoriteToAdd) {
    // The helper builds a stop-shaped or plain entity depending on isStop, so stop-only fields are
    // stored only for stops.
    RadlkarteApplication.get().db().locationDao().insertFavoriteLocation(getFavoriteLocationDbEntity(favoriteToAdd));
    Log.v(TAG, "[addFavorite] added favorite: " + favoriteToAdd.name());
  }

  @Override
  public void removeFavorite(Location favoriteToRemove) {
    // Deletion gets a freshly built entity, not a stored row, so which row is removed depends on
    // how the DAO matches it.
    RadlkarteApplication.get().db().locationDao().deleteFavoriteLocation(getFavoriteLocationDbEntity(favoriteToRemove));
    Log.v(TAG, "[removeFavorite] removed favorite: " + favoriteToRemove.name());
  }

  @Override
  public void addFavorite(RouteProperty detail, List<RouteGraphProperty> graphData) {
    RadlkarteApplication.get().db().routeDao().insertRoute(getRouteDbEntity(detail, graphData));
    Log.v(TAG, "[addFavorite] added favorite: " + detail.title(null));
  }

  @Override
  public void removeFavorite(RouteProperty route) {
    // An empty graph list is passed; the graph data is not taken from the route when removing it.
    RadlkarteApplication.get().db().routeDao().deleteRoute(getRouteDbEntity(route, new ArrayList<>()));
    Log.v(TAG, "[removeFavorite] removed favorite: " + route.title(null));
  }

  @Override
  public boolean isFavorite(Location location) {
    // A location counts as a favorite only if a row with its exact id exists.
    return RadlkarteApplication.get().db().locationDao().getFavoriteById(location.id()) != null;
  }

  @Override
  public boolean isFavorite(double latitude, double longitude) {
    // Matches by position rather than id: the DAO supplies one candidate favorite, and it only
    // counts if it lies within 20 metres of the given point.
    Location closestFavorite = RadlkarteApplication.get().db().locationDao().getClosestFavorite(latitude, longitude);
    if (closestFavorite == null) {
      return false;
    } else {
      // compare location of closest favorite and chosen one (distance < 20m)
      if (closestFavorite.latitude() != null && closestFavorite.longitude() != null) {
        // The provider strings are only labels; the objects exist so distanceTo can compute the
        // distance in metres.
        android.location.Location curLoc = new android.location.Location("curLoc");
        curLoc.setLatitude(latitude);
        curLoc.setLongitude(longitude);

        android.location.Location nearestLocation = new android.location.Location("nearestLoc");
        nearestLocation.setLatitude(closestFavorite.latitude());
        nearestLocation.setLongitude(closestFavorite.longitude());

        // For example, a favorite 12 m away returns true and one 25 m away returns false; a
        // candidate with a null latitude or longitude always returns false.
        return curLoc.distanceTo(nearestLocation) < 20;
      } else return false;
    }
  }

  @Override
  public boolean isFavorite(RouteProperty route) {
    return RadlkarteApplication.get().db().routeDao().getFavoriteById(route.objectId()) != null;
  }

  @Override
  public void addLastSearch(Location location) {
    // Caps recent searches at five: with five stored, the oldest is deleted before the insert, so
    // the count stays at five. Only one row is removed per call, so a table already above five
    // does not shrink.
    if (RadlkarteApplication.get().db().locationDao().getSearchTermCount() >= 5) RadlkarteApplication.get().db().locationDao().deleteOldestSearchTerm();
    RadlkarteApplication.get().db().locationDao().insertSearchLocation(getSearchLocationDbEntity(location));
  }

  @Override
  public void getLastSearchTerms(OnResult<List<Location>> listener) {
    listener.onResult(new ResultBuilder<List<Location>>()
        .with(new ArrayList<>(RadlkarteApplication.get().db().locationDao().getAllSearchTerms()))
        .radlkarteResult());
  }

  @Override
  public void cacheFreestyleRoute(FreestyleRoute freestyleRoute) {
    List<CoordinateEntity> coords = new ArrayList<>();
    // Each coordinate is copied into a CoordinateEntity so the list matches the type the freestyle
    // entity stores.
    for (Coordinate coordinate : freestyleRoute.coordinates()) coords.add(new CoordinateEntity(coordinate));

    DbFreestyleRouteEntity dbRouteEntity = new DbFreestyleRouteEntity(
        freestyleRoute.objectId(),
        freestyleRoute.travelTime(),
        freestyleRoute.distance(),
        freestyleRoute.startPoint(),
        freestyleRoute.endPoint(),
        freestyleRoute.uphillAltitude(),
        freestyleRoute.downhillAltitude(),
        coords,
        freestyleRoute.title()
    );
    RadlkarteApplication.get().db().freestyleDao().insertFreestyleRoute(dbRouteEntity);
    Log.v(TAG, "[cacheRoute] add to db: " + freestyleRoute.objectId());
  }

  @Override
  public void removeFreestyleRoute(String uniqueId) {
    RadlkarteApplication.get().db().freestyleDao().deleteRouteWithId(uniqueId);
  }

  @Override
  public void getCachedFreestyleRoute(String uniqueId, OnResult<FreestyleRoute> listener) {
    DbFreestyleRouteEntity dbRouteEntity = RadlkarteApplication.get().db().freestyleDao().getFreestyleRouteById(uniqueId);
    // The lookup result is handed to ResultBuilder unchanged, including when no row has the id.
    listener.onResult(new ResultBuilder<FreestyleRoute>().with(dbRouteEntity).radlkarteResult());
    Log.v(TAG, "[getCacheRoute] get from db: " + uniqueId);
  }

  @Override
  public void getAllCachedFreestyleRoutes(OnResult<List<FreestyleRoute>> listener) {
    listener.onResult(new ResultBuilder<List<FreestyleRoute>>()
        .with(new ArrayList<FreestyleRoute>(RadlkarteApplication.get().db().freestyleDao().getAllFreestyleRoutes()))
        .radlkarteResult());
  }

  @Override
  public void cacheTrip(String uniqueId, String tripName, Trip trip, Location dbTripStartLocation,
                        Location dbTripEndLocation, List<ViaLocation> dbTripViaLocations, String routeCategory) {
    // New trips start with a download size of 0 and the current time; updateOfflineMap later fills
    // in the real size and time.
    RadlkarteApplication.get().db().offlineDao().insertTrip(new DbOfflineTripEntity(uniqueId, tripName, 0L, System.currentTimeMillis(),
        trip.tripInfo(), trip.planRtTs(), dbTripStartLocation, dbTripEndLocation, dbTripViaLocations, routeCategory));
  }

  @Override
  public void updateOfflineMap(String uniqueId, long downloadSize, long downloadTime) {
    // All three tables are queried before branching, so if one id exists in several tables the
    // trip wins, then the route, then the map.
    DbOfflineTripEntity offlineTrip = RadlkarteApplication.get().db().offlineDao().getTripById(uniqueId);
    DbOfflineRouteEntity offlineRoute = RadlkarteApplication.get().db().offlineDao().getRouteById(uniqueId);
    DbOfflineMapData offlineMap = RadlkarteApplication.get().db().offlineDao().getMapById(uniqueId);

    if (offlineTrip != null) {
      Log.v(TAG, "Updating download size of trip " + offlineTrip.getRouteName());
      offlineTrip.setDownloadSize(downloadSize);
      offlineTrip.setDownloadTime(downloadTime);
      RadlkarteApplication.get().db().offlineDao().updateTrip(offlineTrip);
    } else if (offlineRoute != null) {
      Log.v(TAG, "Updating download size of Route " + offlineRoute.routeDetail().title(null));
      offlineRoute.setDownloadSize(downloadSize);
      offlineRoute.setDownloadTime(downloadTime);
      RadlkarteApplication.get().db().offlineDao().updateRoute(offlineRoute);
    } else if (offlineMap != null) {
      Log.v(TAG, "Updating download time of Map " + offlineMap.displayName());
      offlineMap.setDownloadTimestamp(downloadTime);
      RadlkarteApplication.get().db().offlineDao().updateMap(offlineMap);
    } else Log.v(TAG, "Cannot update size of map! Didn't find id" + uniqueId + " in database");
  }

  @Override
  public void removeTrip(String uniqueId) {
    RadlkarteApplication.get().db().offlineDao().deleteTripWithId(uniqueId);
  }

  @Override
  public void getCachedTrip(String id, OnResult<Trip> listener) {
    DbOfflineTripEntity offlineTripEntity = RadlkarteApplication.get().db().offlineDao().getTripById(id);
    listener.onResult(new ResultBuilder<Trip>().with(offlineTripEntity).radlkarteResult());
  }

  @Override
  public void getAllCachedTrips(OnResult<List<Trip>> listener) {
    listener.onResult(new ResultBuilder<List<Trip>>()
        .with(new ArrayList<Trip>(RadlkarteApplication.get().db().offlineDao().getAllTrips()))
        .radlkarteResult());
  }

  @Override
  public void cacheRoute(RouteProperty routeProperty, List<RouteGraphProperty> routeGraphData) {
    // Like trips, routes are stored with size 0 and the current time until updateOfflineMap
    // records the download.
    RadlkarteApplication.get().db().offlineDao().insertRoute(new DbOfflineRouteEntity(routeProperty, routeGraphData, 0L, System.currentTimeMillis()));
  }

  @Override
  public void removeCachedRoute(String uniqueId) {
    RadlkarteApplication.get().db().offlineDao().deleteRouteWithId(uniqueId);
  }

  @Override
  public void getCachedRoute(String id, OnResult<RouteDetail> listener) {
    DbOfflineRouteEntity offlineRouteEntity = RadlkarteApplication.get().db().offlineDao().getRouteById(id);
    listener.onResult(new ResultBuilder<RouteDetail>().with(offlineRouteEntity).radlkarteResult());
  }

  @Override
  public void getAllCachedRoutes(OnResult<List<RouteDetail>> listener) {
    listener.onResult(new ResultBuilder<List<RouteDetail>>()
        .with(new ArrayList<RouteDetail>(RadlkarteApplication.get().db().offlineDao().getAllRoutes()))
        .radlkarteResult());
  }

  @Override
  public boolean isRouteOfflineAvailable(String uniqueId) {
    // Availability means only that a row with this id exists, not that its download finished.
    DbOfflineRouteEntity offlineRouteEntity = RadlkarteApplication.get().db().offlineDao().getRouteById(uniqueId);

    return offlineRouteEntity != null;
  }

  @Override
  public void cacheMap(OfflineListItem offlineMap) {
    // get current list
    List<DbOfflineMapData> newDbList = new ArrayList<>(RadlkarteApplication.get().db().offlineDao().getAllOfflineMaps());

    long timestamp;
    // Without a download time the default maps get the current time; generic maps below store null
    // instead, because the ternary keeps the timestamp only when the item had one.
    if (offlineMap.downloadTimestamp() != null) timestamp = offlineMap.downloadTimestamp().getTime();
    else timestamp = System.currentTimeMillis();

    // The complete list, old entries included, is passed to insertOfflineMaps at the end, so the
    // index chosen below is what positions the new map; how existing rows are treated depends on
    // the DAO.
    LatLngBounds bounds = offlineMap.getBounds();

    // add new map
    // insert state map at first place
    if (offlineMap.regionName().equals(STATE_REGION_NAME)) {
      // The state map always goes to index 0, e.g. [A, B] becomes [State, A, B]; all its bounds
      // and the max zoom are null.
      newDbList.add(0, new DbOfflineMapData(offlineMap.regionName(), offlineMap.displayName(), timestamp,
          null, null, null, null, null)); // no bounds and no max zoom for the state map
    }
    // insert country map fixed at position 2 or 1, depending if state map exists
    else if (offlineMap.regionName().equals(COUNTRY_REGION_NAME)) {
      // The country map goes right after the state map when that is first, otherwise to the front,
      // e.g. [State, X] becomes [State, Country, X] and [X] becomes [Country, X]. The second
      // condition is the exact negation of the first, so one branch always runs.
      if (!newDbList.isEmpty() && newDbList.get(0).regionName().equals(STATE_REGION_NAME)) { // State map is first element
        newDbList.add(1, new DbOfflineMapData(offlineMap.regionName(), offlineMap.displayName(), timestamp,
            null, null, null, null, null));
      } else if (newDbList.isEmpty() || !newDbList.get(0).regionName().equals(STATE_REGION_NAME)) { // State map does not exist
        newDbList.add(0, new DbOfflineMapData(offlineMap.regionName(), offlineMap.displayName(), timestamp,
            null, null, null, null, null));
      }
    }
    // add generic map
    else {
      // new map is not a default map -> bounds may be missing
      if (bounds != null) {
        // Bounds are stored in north, east, south, west order, together with the item's max zoom.
        newDbList.add(new DbOfflineMapData(offlineMap.regionName(), offlineMap.displayName(),
            offlineMap.downloadTimestamp() != null? timestamp : null,
            bounds.getLatNorth(), bounds.getLonEast(), bounds.getLatSouth(), bounds.getLonWest(),
            offlineMap.maxZoom()
        ));
      } else {
        // Without bounds the map keeps only its names, optional timestamp and max zoom.
        newDbList.add(new DbOfflineMapData(offlineMap.regionName(), offlineMap.displayName(),
            offlineMap.downloadTimestamp() != null? timestamp : null,
            null, null, null, null,
            offlineMap.maxZoom()
        ));
      }
    }

    // add values to database
    RadlkarteApplication.get().db().offlineDao().insertOfflineMaps(newDbList);
  }

  @Override
  public void deleteCachedMap(OfflineListItem offlineMap) {
    // Deletion is keyed by region name, so any row sharing that name is affected.
    RadlkarteApplication.get().db().offlineDao().deleteMapByRegion(offlineMap.regionName());
  }

  @Override
  public void getOfflineMaps(OnResult<List<OfflineMap>> listener) {
    List<DbOfflineMapData> allOfflineMaps = RadlkarteApplication.get().db().offlineDao().getAllOfflineMaps();
    // Copying widens the type to OfflineMap and lets defaults be added without changing the DAO's
    // list.
    List<OfflineMap> dbList = new ArrayList<>(allOfflineMaps);

    // With nothing stored, both default maps are returned with null timestamps and no bounds; they
    // are not written to the database.
    if (dbList.isEmpty()) {
      // add default maps
      dbList.add(new DbOfflineMapData(STATE_REGION_NAME, STATE_REGION_NAME, null,
          null, null, null, null, null));
      dbList.add(new DbOfflineMapData(COUNTRY_REGION_NAME, COUNTRY_REGION_NAME, null,
          null, null, null, null, null));
    } else {
      // add country and state map to list
      boolean stateMapExists = false;
      boolean countryMapExists = false;
      for (OfflineMap offlineMap : dbList) {
        // Only region names are compared, so a stored map counts as a default wherever it sits in
        // the list.
        if (offlineMap.regionName().equals(STATE_REGION_NAME)) stateMapExists = true;
        else if (offlineMap.regionName().equals(COUNTRY_REGION_NAME)) countryMapExists = true;
      }

      // State is added before country so that country lands at index 1 after it, e.g. [X] becomes
      // [State, X] and then [State, Country, X]; stored [Country, X] becomes [State, Country, X].
      if (!stateMapExists) dbList.add(0, new DbOfflineMapData(STATE_REGION_NAME, STATE_REGION_NAME, null,
          null, null, null, null, null));
      // Index 1 is valid here because the list is non-empty in this branch; with a stored state
      // map not at the front, country still lands at index 1.
      if (!countryMapExists) dbList.add(1, new DbOfflineMapData(COUNTRY_REGION_NAME, COUNTRY_REGION_NAME, null,
          null, null, null, null, null));
    }

    // Defaults added above live only in this returned list; cacheMap is what persists a default
    // map.
    listener.onResult(new ResultBuilder<List<OfflineMap>>().with(dbList).radlkarteResult());
  }

  private DbFavoriteLocationEntity getFavoriteLocationDbEntity(Location location) {
    // Stops carry stop-specific fields (products at stop, extId, weight, products, meta); other
    // locations keep icon and type instead. Shared fields are id, name, coordinates and distance.
    return location.isStop() ?
        new DbFavoriteLocationEntity(location.id(), location.name(), location.latitude(), location.longitude(),
            location.distance(), location.productsAtStop(), location.extId(), location.weight(), location.products(), location.meta())
        :
        new DbFavoriteLocationEntity(location.id(), location.name(), location.latitude(), location.longitude(),
            location.distance(), location.icon(), location.type());
  }

  private DbSearchLocationEntity getSearchLocationDbEntity(Location location) {
    // Uses the same stop/non-stop split as favorites, but builds the search-history entity type.
    return location.isStop() ?
        new DbSearchLocationEntity(location.id(), location.name(), location.latitude(), location.longitude(),
            location.distance(), location.productsAtStop(), location.extId(), location.weight(), location.products(), location.meta())
        :
        new DbSearchLocationEntity(location.id(), location.name(), location.latitude(), location.longitude(),
            location.distance(), location.icon(), location.type());
  }

  private DbRouteEntity getRouteDbEntity(RouteProperty detail, List<RouteGraphProperty> graphData) {
    // Used both to add and to remove route favorites, so both paths build the entity the same way.
    return new DbRouteEntity(detail, graphData);
  }
}
