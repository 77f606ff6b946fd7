/*
 * Implements the repository by delegating each method to one of six data sources. The main REST
 * service handles location and trip searches, and a route service handles route lists, details and
 * POIs. A cache source holds favorites, last searches, trips, routes and offline maps. Shared
 * preferences hold filters, route options and dialog and notification flags. Separate services
 * supply notifications and route images. The constructor reads base URLs and credentials from
 * string resources once, and each OnResult is passed through unchanged. Only cacheMap and
 * deleteCachedMap add behavior: they run their work on a new thread.
 */
package at.vao.radlkarte.data;

import android.content.Context;
import android.util.SparseArray;

import at.vao.radlkarte.R;
import at.vao.radlkarte.data.source.RouteImageDataSource;
import at.vao.radlkarte.data.source.local.cache.RadlkarteCacheDataSource;
import at.vao.radlkarte.data.source.local.cache.SharedPreferenceDataSource;
import at.vao.radlkarte.data.source.remote.notification.NotificationMessageEntity;
import at.vao.radlkarte.data.source.remote.notification.NotificationRemoteDataSource;
import at.vao.radlkarte.data.source.remote.rest.RadlkarteRemoteDataSource;
import at.vao.radlkarte.data.source.remote.route_image.RouteImageFeatureEntity;
import at.vao.radlkarte.data.source.remote.route_image.RouteImageRemoteDataSource;
import at.vao.radlkarte.data.source.remote.wfs.RouteRemoteDataSource;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.OfflineMap;
import at.vao.radlkarte.domain.interfaces.PoiList;
import at.vao.radlkarte.domain.interfaces.RouteCompleteList;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.domain.interfaces.RouteGraphData;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteList;
import at.vao.radlkarte.domain.interfaces.RouteOptions;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.interfaces.SearchLocation;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import java.util.List;
import java.util.Set;

/**
 * Handles access to local(Cache, SharedPreference) and remote(Webservice) data sources.
 * Note: The Repository should be accessed via the RadlkarteRepositoryFactory.
 */

class RadlkarteRepositoryImpl implements RadlkarteRepository {
    /**
     * REST source built on the webservice_url resource; it serves location search, address lookup
     * and trip search.
     */
    private final RadlkarteRemoteDataSource remoteDataSource;
    /**
     * Cache source for favorites, last searches, freestyle routes, trips, cached routes and
     * offline maps. It is built here without a Context or URL.
     */
    private final RadlkarteCacheDataSource cacheDataSource;
    /**
     * Context-backed preference store for route filters, route options, selectedTotalMetaValues,
     * and the explanation-dialog and notification-check flags.
     */
    private final SharedPreferenceDataSource sharedPreferenceDataSource;
    /**
     * Route source on webservice_url_route for route lists, complete lists, details, name search
     * and POI detail.
     */
    private final RouteRemoteDataSource routeRemoteDataSource;
    private final NotificationRemoteDataSource notificationRemoteDataSource;
    /**
     * Declared as the RouteImageDataSource interface, so only that interface's methods are
     * reachable. The constructor picks the remote implementation.
     */
    private final RouteImageDataSource routeImageDataSource;

    /**
     * This constructor is package-private, so code outside the package gets instances through
     * RadlkarteRepositoryFactory. Each repository creates its own source objects, so repositories
     * from separate factory calls do not share these instances.
     */
    RadlkarteRepositoryImpl(Context context) {
        this.remoteDataSource = new RadlkarteRemoteDataSource(context.getString(R.string.webservice_url));
        this.routeRemoteDataSource = new RouteRemoteDataSource(context.getString(R.string.webservice_url_route));
        this.cacheDataSource = new RadlkarteCacheDataSource();
        this.sharedPreferenceDataSource = new SharedPreferenceDataSource(context);

        // The notification source takes its endpoint and its client value from two separate
        // resources.
        this.notificationRemoteDataSource = new NotificationRemoteDataSource(context.getString(R.string.notification_webservice_url), context.getString(R.string.notification_webservice_client));
        // Image requests use their own base URL and access token resource, separate from the route
        // service.
        this.routeImageDataSource = new RouteImageRemoteDataSource(context.getString(R.string.webservice_url_route_images), context.getString(R.string.access_token_route_images));
    }

    /**
     * Free-text location search, forwarded unchanged. lat and lng are boxed, so null can be
     * passed, and the source decides how to handle it.
     */
    @Override
    public void searchLocationByName(String input, String type, Integer pageSize, Double lat, Double lng, OnResult<SearchLocation> onResult) {
        remoteDataSource.searchLocationByName(input, type, pageSize, lat, lng, onResult);

    }

    /**
     * Nearby search around a coordinate, with radius, page size and filter passed through as
     * given.
     */
    @Override
    public void searchLocationByCoordinate(Double originLat, Double originLong, String type, Integer radius, Integer pageSize, String filter, OnResult<SearchLocation> onResult) {
        remoteDataSource.searchLocationByCoordinate(originLat, originLong, type, radius, pageSize, filter, onResult);

    }

    /**
     * Reverse lookup for a coordinate, delivered through the same SearchLocation result type as
     * name search.
     */
    @Override
    public void addressLookup(Double lat, Double lon, Integer pageSize, OnResult<SearchLocation> onResult) {
        remoteDataSource.addressLookup(lat, lon, pageSize, onResult);

    }

    /**
     * Trip planning request. All thirteen arguments go to the REST source in the same order, and
     * nothing is validated here.
     */
    @Override
    public void searchTrip(Integer poly, String groupFilter, String originId, String originExtId, Double originLat, Double originLong, String destId, String destExtId, Double destLat, Double destLong, String via, String totalMeta, String totalBike, OnResult<Trip> onResult) {
        remoteDataSource.searchTrip(poly, groupFilter, originId, originExtId, originLat, originLong, destId, destExtId, destLat, destLong, via, totalMeta, totalBike, onResult);
    }


    /**
     * Favorites are read from the cache source only; no remote call is involved.
     */
    @Override
    public void loadLocationFavorites(OnResult<List<Location>> onResult) {
        cacheDataSource.loadLocationFavorites(onResult);
    }


    @Override
    public void loadRouteFavorites(OnResult<List<RouteDetail>> onResult) {
        cacheDataSource.loadRouteFavorites(onResult);
    }

    /**
     * Freestyle routes are stored, removed and loaded by id entirely within the cache source.
     */
    @Override
    public void cacheFreestyleRoute(FreestyleRoute route) {
        cacheDataSource.cacheFreestyleRoute(route);
    }

    @Override
    public void removeFreestyleRoute(String id) {
        cacheDataSource.removeFreestyleRoute(id);
    }

    @Override
    public void getCachedFreestyleRoute(String id, OnResult<FreestyleRoute> onResult) {
        cacheDataSource.getCachedFreestyleRoute(id, onResult);
    }

    @Override
    public void getAllCachedFreestyleRoutes(OnResult<List<FreestyleRoute>> onResult) {
        cacheDataSource.getAllCachedFreestyleRoutes(onResult);
    }

    /**
     * The Location and RouteProperty overloads send location and route favorites to the matching
     * cache methods. The route overload also stores the graph property list.
     */
    @Override
    public void addFavorite(Location locationFromSearchResponse) {
        cacheDataSource.addFavorite(locationFromSearchResponse);
    }

    @Override
    public void removeFavorite(Location locationFromSearchResponse) {
        cacheDataSource.removeFavorite(locationFromSearchResponse);

    }

    @Override
    public void addFavorite(RouteProperty detail, List<RouteGraphProperty> routeGraphPropertyList) {
        cacheDataSource.addFavorite(detail, routeGraphPropertyList);

    }

    @Override
    public void removeFavorite(RouteProperty detail) {
        cacheDataSource.removeFavorite(detail);

    }

    /**
     * Unlike the load methods, isFavorite is synchronous and answers directly from the cache
     * source. The lat/lon overload checks by coordinate.
     */
    @Override
    public boolean isFavorite(Location locationFromSearchResponse) {
        return cacheDataSource.isFavorite(locationFromSearchResponse);
    }

    @Override
    public boolean isFavorite(double lat, double lon) {
        return cacheDataSource.isFavorite(lat, lon);
    }

    @Override
    public boolean isFavorite(RouteProperty detail) {
        return cacheDataSource.isFavorite(detail);
    }

    /**
     * Last searches are stored in the cache source and read back through getLastSearchTerms.
     */
    @Override
    public void addLastSearch(Location locationFromSearchResponse) {
        cacheDataSource.addLastSearch(locationFromSearchResponse);
    }

    @Override
    public void getLastSearchTerms(OnResult<List<Location>> onResult) {
        cacheDataSource.getLastSearchTerms(onResult);
    }

    /**
     * Filter selections are saved to preferences one criterion per call. getRoutesFilter and
     * getDefaultFilter read from the same source.
     */
    @Override
    public void saveSelectedBicycleType(Set<String> bicycleTyoeSelected) {
        sharedPreferenceDataSource.saveSelectedBicycleType(bicycleTyoeSelected);
    }

    @Override
    public void saveSelectedMountainBikeDifficulties(Set<String> mountainBikeDifficultySelected) {
        sharedPreferenceDataSource.saveSelectedMountainBikeDifficulties(mountainBikeDifficultySelected);
    }

    @Override
    public void saveSelectedSingleTrailDifficulties(Set<String> singleTrailDifficultySelected) {
        sharedPreferenceDataSource.saveSelectedSingleTrailDifficulties(singleTrailDifficultySelected);
    }

    @Override
    public void saveSelectedDrivingTimeFilter(Set<Float> drivingTimeFilter) {
        sharedPreferenceDataSource.saveSelectedDrivingTimeFilter(drivingTimeFilter);
    }

    @Override
    public void saveSelectedDistanceFilter(Set<Integer> distanceFilter) {
        sharedPreferenceDataSource.saveSelectedDistanceFilter(distanceFilter);
    }

    @Override
    public void saveSelectedAltitudeUphillFilter(Set<Integer> altitudeUphillFilter) {
        sharedPreferenceDataSource.saveSelectedAltitudeUphillFilter(altitudeUphillFilter);
    }

    /**
     * The distance-to-route filter is a single boxed Integer, not a set like the other filters.
     */
    @Override
    public void saveSelectedDistanceToRouteFilter(Integer distanceToRoute) {
        sharedPreferenceDataSource.saveSelectedDistanceToRouteFilter(distanceToRoute);
    }

    @Override
    public RouteFilter getRoutesFilter() {
        return sharedPreferenceDataSource.getRoutesFilter();
    }

    @Override
    public RouteFilter getDefaultFilter() {
        return sharedPreferenceDataSource.getDefaultFilter();
    }

    /**
     * Paged route list from the route service. pageIndex, pageSize, distanceFilter and
     * sortByDistance are passed on unchanged.
     */
    @Override
    public void getRoutesList(String filter, String distanceFilter, Integer pageIndex, Integer pageSize, boolean sortByDistance, OnResult<RouteList> onResult) {
        routeRemoteDataSource.getRoutesList(filter, distanceFilter, pageIndex, pageSize, sortByDistance, onResult);
    }

    /**
     * Like getRoutesList, but without a distance filter, and it returns a RouteCompleteList.
     */
    @Override
    public void getRoutesCompleteList(String filter, Integer pageIndex, Integer pageSize, boolean sortByDistance, OnResult<RouteCompleteList> onResult) {
        routeRemoteDataSource.getRoutesCompleteList(filter, pageIndex, pageSize, sortByDistance, onResult);
    }

    /**
     * Route details are fetched by filter string and come back as RouteGraphData.
     */
    @Override
    public void getRouteDetails(String filter, OnResult<RouteGraphData> onResult) {
        routeRemoteDataSource.getRouteDetails(filter, onResult);
    }

    /**
     * Stores a trip with its id, name, start, end, via points and cat in the cache. getCachedTrip
     * and getAllCachedTrips read it back.
     */
    @Override
    public void cacheTrip(String id, String name, Trip trip, Location start, Location end, List<ViaLocation> via, String cat) {
        cacheDataSource.cacheTrip(id, name, trip, start, end, via, cat);
    }

    /**
     * The download size and time for the offline map with this id go to the cache unchanged.
     */
    @Override
    public void updateOfflineMap(String id, long downloadSize, long downloadTime) {
        cacheDataSource.updateOfflineMap(id, downloadSize, downloadTime);
    }

    @Override
    public void removeTrip(String id) {
        cacheDataSource.removeTrip(id);
    }

    @Override
    public void getCachedTrip(String id, OnResult<Trip> onResult) {
        cacheDataSource.getCachedTrip(id, onResult);
    }

    @Override
    public void getAllCachedTrips(OnResult<List<Trip>> onResult) {
        cacheDataSource.getAllCachedTrips(onResult);
    }

    /**
     * A cached route keeps its RouteProperty together with its graph list. isRouteOfflineAvailable
     * checks the same cache by id.
     */
    @Override
    public void cacheRoute(RouteProperty route, List<RouteGraphProperty> graph) {
        cacheDataSource.cacheRoute(route, graph);
    }

    @Override
    public void removeCachedRoute(String id) {
        cacheDataSource.removeCachedRoute(id);
    }

    @Override
    public void getCachedRoute(String id, OnResult<RouteDetail> onResult) {
        cacheDataSource.getCachedRoute(id, onResult);
    }

    @Override
    public void getAllCachedRoutes(OnResult<List<RouteDetail>> onResult) {
        cacheDataSource.getAllCachedRoutes(onResult);
    }

    @Override
    public boolean isRouteOfflineAvailable(String id) {
        return cacheDataSource.isRouteOfflineAvailable(id);
    }

    @Override
    public void cacheMap(OfflineListItem offlineListItem) {
        // Starts a new thread and returns at once, so the caller gets no completion signal. A
        // getOfflineMaps call made right afterwards may not yet see the map. Separate calls run on
        // separate threads with no ordering between them.
        new Thread(() -> cacheDataSource.cacheMap(offlineListItem)).start();
    }

    @Override
    public void deleteCachedMap(OfflineListItem offlineListItem) {
        // Same pattern as cacheMap. If cacheMap and then deleteCachedMap run quickly for one item,
        // they run on two unordered threads and either may finish first.
        new Thread(() -> cacheDataSource.deleteCachedMap(offlineListItem)).start();
    }

    /**
     * Unlike cacheMap and deleteCachedMap, this starts no thread here and passes onResult straight
     * to the cache source.
     */
    @Override
    public void getOfflineMaps(RadlkarteRepository.OnResult<List<OfflineMap>> onResult) {
        cacheDataSource.getOfflineMaps(onResult);
    }

    /**
     * Route name search and POI detail lookup both go to the route service.
     */
    @Override
    public void searchRouteByName(String search, OnResult<RouteList> onResult) {
        routeRemoteDataSource.searchRouteByName(search, onResult);
    }

    @Override
    public void getPoiDetail(String id, OnResult<PoiList> onResult) {
        routeRemoteDataSource.getPoiDetail(id, onResult);
    }

    @Override
    public void getRoute(String filter, OnResult<RouteList> onResult) {
        routeRemoteDataSource.getRoute(filter, onResult);
    }

    /**
     * The SparseArray maps int keys to the selected strings and is passed to preferences as is.
     */
    @Override
    public void saveSelectedTotalMetaValues(SparseArray<String> selectedTotalMetaValues) {
        sharedPreferenceDataSource.saveSelectedTotalMetaValues(selectedTotalMetaValues);
    }

    /**
     * getRouteOptions and getDefaultRouteOptions both read from preferences, and the default
     * variant is kept separate from the saved options.
     */
    @Override
    public RouteOptions getRouteOptions() {
        return sharedPreferenceDataSource.getRouteOptions();
    }

    @Override
    public RouteOptions getDefaultRouteOptions() {
        return sharedPreferenceDataSource.getDefaultRouteOptions();
    }

    /**
     * Each explanation dialog has a pair of methods: one asks whether the dialog still needs
     * showing, the other marks it as shown. Both go to preferences.
     */
    @Override
    public boolean needToShowExplainChangeDirectionDialog() {
        return sharedPreferenceDataSource.needToShowExplainChangeDirectionDialog();
    }

    @Override
    public void changeDirectionExplanationShown() {
        sharedPreferenceDataSource.changeDirectionExplanationShown();
    }

    @Override
    public boolean needToShowExplainOfflineDialog() {
        return sharedPreferenceDataSource.needToShowExplainOfflineDialog();
    }

    @Override
    public void changeOfflineExplanationShown() {
        sharedPreferenceDataSource.changeOfflineExplanationShown();
    }

    /**
     * The notification message is fetched remotely. The needToCheckNotificationMessage and
     * notificationMessageChecked pair below keeps, in preferences, whether a check is due.
     */
    @Override
    public void getNotificationMessage(OnResult<NotificationMessageEntity> onResult) {
        notificationRemoteDataSource.getNotificationMessage(onResult);
    }

    @Override
    public boolean needToCheckNotificationMessage() {
        return sharedPreferenceDataSource.needToCheckNotificationMessage();
    }

    @Override
    public void notificationMessageChecked() {
        sharedPreferenceDataSource.notificationMessageChecked();
    }

    /**
     * Route images are fetched by route id through the RouteImageDataSource interface.
     */
    @Override
    public void getRouteImages(String id, OnResult<RouteImageFeatureEntity> onResult) {
        routeImageDataSource.getRouteImages(id, onResult);
    }
}
