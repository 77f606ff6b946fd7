/*
 * Keeps the state of a route-planning screen in one process-wide instance: start, end, via stops,
 * bike group filter, route-options meta and an optional predefined route. Changes to that state go
 * through updateWaypointList, which rebuilds the adapter list, refreshes the map markers and calls
 * loadRoute. loadRoute starts a SearchTrip only when a view is attached, both ends are set, a
 * group filter exists and neither the trip nor the endpoints are offline entities. takeView
 * attaches a view and replays the current state to it; dropView detaches it and cancels pending
 * loads, and the async callbacks check the view for null. The loaded trip then feeds navigation
 * start, GPX export and sharing, offline saving and the distance-to-start check.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.common.RouteGraphDataHolder;
import at.vao.radlkarte.common.TripCache;
import at.vao.radlkarte.common.TripGpxHelper;
import at.vao.radlkarte.data.db.DbOfflineTripEntity;
import at.vao.radlkarte.data.db.DbOfflineTripLocationEntity;
import at.vao.radlkarte.domain.favorite.AddFavorite;
import at.vao.radlkarte.domain.favorite.CheckFavorite;
import at.vao.radlkarte.domain.favorite.RemoveFavorite;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.GisRoute;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteNavigation;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.map.GenerateDirectionArrows;
import at.vao.radlkarte.domain.map.SearchLocationByName;
import at.vao.radlkarte.domain.map.SearchTrip;
import at.vao.radlkarte.domain.offline.LoadOfflineTrip;
import at.vao.radlkarte.domain.offline.RemoveOfflineTrip;
import at.vao.radlkarte.feature.map.BaseMapActivity;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.feature.map.ViaLocationEntity;
import at.vao.radlkarte.feature.map.navigation_overview.returntrip.ReturnTripBottomSheetDialogFragment;
import at.vao.radlkarte.feature.navigation.NavigationActivity;
import at.vao.radlkarte.feature.route_options.RouteOptionsActivity;
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver;
import at.vao.radlkarte.feature.search.SearchFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

/**
 * State lives in fields of the shared instance, so it survives a view being dropped and a new one
 * being taken.
 */
public class NavigationOverviewPresenter implements NavigationOverviewContract.Presenter {

    private static final String TAG = "NavigationOvwPresenter";
    /**
     * Created lazily by get and cleared by destroy. Screens that use get share one presenter.
     */
    private static NavigationOverviewPresenter INSTANCE;
    private NavigationOverviewContract.View view;

    private Location startLocation;
    private Location endLocation;
    /**
     * Set when NavigationActivity is launched, so repeated taps are ignored. takeView resets it
     * when a view returns.
     */
    private boolean onClickedStartNavigation = false;
    /**
     * Null means no bike type has been chosen yet. loadRoute then asks the view for a bicycle type
     * instead of searching.
     */
    private String groupFilter = null;
    /**
     * The order of this list is the order sent to the trip search and cached for navigation.
     */
    private final List<ViaLocation> viaStops = new ArrayList<>();
    /**
     * Rebuilt by updateWaypointList as start, then vias or a single summary item, then end.
     * removeWaypoint uses its size to recognise the end position.
     */
    private final List<NavigationWaypointAdapterItem> waypoints = new ArrayList<>();
    /**
     * Index into viaStops of the via being replaced. -1 means the next via is appended.
     */
    private int viaToUpdate = -1;
    /**
     * Last GPX file handed out for sharing, kept so deleteSharedFileIfNecessary can remove it.
     */
    private File sharedFile;
    /**
     * Last trip from a search or from the offline store. Export, offline saving, navigation start
     * and the distance check all read the first leg of its first tripInfo.
     */
    private Trip trip;
    private boolean startIsUserLocation = false;
    private boolean endIsUserLocation = false;
    /**
     * When false and more than one via exists, the list shows one summary item instead of each
     * via.
     */
    private boolean waypointEditMode = false;
    /**
     * Snapshot of the route-options meta. setTotalMeta compares it with the repository value to
     * decide whether a new search is needed.
     */
    private String totalMeta = RadlkarteApplication.get().repository().getRouteOptions().totalMeta();
    /**
     * Coordinates of all graph properties of the predefined route, concatenated in holder order
     * and drawn once a map and view exist.
     */
    private final List<Coordinate> routeCoordinates = new ArrayList<>();
    /**
     * Null for plain A-to-B planning. When set, startNavigation offers the direction explanation
     * or a return trip, and reverseWaypoints shows a dialog for circuits.
     */
    private RouteNavigation routeNavigation = null;
    /**
     * Direction of travel along the predefined route, passed to every trip search and toggled by
     * changeDrivingDirection.
     */
    private boolean directionTowards = true;
    /**
     * Futures of in-flight requests, kept so a new request can cancel its predecessor and dropView
     * can cancel both.
     */
    private Future loadCachedTripRequest;
    private Future loadTripRequest;
    /**
     * Set by setMapReady. takeView draws the predefined route only after this is true.
     */
    private boolean mapReady = false;


    /**
     * Static access to a shared NavigationOverviewPresenter instance.
     *
     * @return A shared NavigationOverviewPresenter instance.
     */
    public static NavigationOverviewPresenter get() {
        // The instance keeps all its fields from one view to the next until destroy clears the
        // reference.
        if (INSTANCE == null) {
            INSTANCE = new NavigationOverviewPresenter();
        }

        return INSTANCE;
    }

    @Override
    public void deleteSharedFileIfNecessary() {
        // Only a file produced by a successful share is held here. The delete result is logged and
        // not acted upon.
        if (sharedFile != null) {
            boolean success = sharedFile.delete();
            Log.v(TAG, "[deleteSharedFileIfNecessary] deleted shared file successful " + success);
        }
    }

    @Override
    public void loadCachedTrip(String uniqueId) {
        // Cancelling an unfinished load keeps an older response from landing after a newer request
        // has started.
        if (loadCachedTripRequest != null && !loadCachedTripRequest.isDone()) {
            loadCachedTripRequest.cancel(true);
        }

        LoadOfflineTrip.RequestValues requestValues = new LoadOfflineTrip.RequestValues(uniqueId);

        loadCachedTripRequest = UseCaseHandler.getInstance().execute(new LoadOfflineTrip(), requestValues, new UseCase.UseCaseCallback<LoadOfflineTrip.ResponseValues>() {
            @Override
            public void onSuccess(LoadOfflineTrip.ResponseValues response) {
                // A stored offline trip restores its start, vias and end. The vias replace the
                // current list.
                if (response.trip instanceof DbOfflineTripEntity) {
                    DbOfflineTripEntity trip = (DbOfflineTripEntity) response.trip;
                    startLocation = trip.startLocation();
                    viaStops.clear();
                    viaStops.addAll(trip.viaLocations());
                    endLocation = trip.endLocation();

                    updateWaypointList();

                    if (view != null) view.selectBicycleType(trip.getRouteCategory());
                }

                // Stored even without a view. Once it is a DbOfflineTripEntity, loadRoute returns
                // early, so later waypoint edits do not replace it with a search result.
                NavigationOverviewPresenter.this.trip = response.trip;

                if (view == null) return;

                view.showLoadingView(false);
                // The second argument is true here regardless of the response type, whereas the
                // search path passes false.
                view.updateRoute(response.trip, true);
            }

            @Override
            public void onError(LoadOfflineTrip.ResponseValues response) {
                Log.v(TAG, "[getTrip] failed");
                if (view == null) return;

                view.showLoadingView(false);
                view.showRouteLoadingError();
            }
        });
    }

    @Override
    public void setGroupFilter(String category) {
        // With route support, category "5019" maps to API_BR_TOURINGBIKE, both "5020" and "5021"
        // map to API_BR_MOUNTAINBIKE, "5022" maps to API_BR_RACINGBIKE, and any other code falls
        // back to API_BR_NORMALBIKE. Without route support every category maps to API_BIKE.
        // takeView maps back, so a "5021" choice is shown as "5020".
        if (RadlkarteApplication.get().getResources().getBoolean(R.bool.has_route_support)) {
            switch (category) {
                case "5019":
                    groupFilter = "API_BR_TOURINGBIKE";
                    break;
                case "5020":
                case "5021":
                    groupFilter = "API_BR_MOUNTAINBIKE";
                    break;
                case "5022":
                    groupFilter = "API_BR_RACINGBIKE";
                    break;
                default:
                    groupFilter = "API_BR_NORMALBIKE";
                    break;
            }
        } else {
            groupFilter = "API_BIKE";
        }
    }

    @Override
    public void setTotalMeta() {
        // A new search runs only if the repository meta differs, ignoring case. Returning from
        // route options with nothing changed starts no search.
        if (!totalMeta.equalsIgnoreCase(RadlkarteApplication.get().repository().getRouteOptions().totalMeta())) {
            totalMeta = RadlkarteApplication.get().repository().getRouteOptions().totalMeta();

            loadRoute();
        }
    }

    /**
     * Called only from loadRoute, which has already returned early on a null view, so the view is
     * dereferenced here without a check.
     */
    private void loadTrip(@NonNull SearchTrip.RequestValues values) {
        if (loadTripRequest != null && !loadTripRequest.isDone()) {
            loadTripRequest.cancel(true);
        }

        view.showLoadingView(true);

        loadTripRequest = UseCaseHandler.getInstance().execute(new SearchTrip(), values, new UseCase.UseCaseCallback<SearchTrip.ResponseValues>() {
            @Override
            public void onSuccess(SearchTrip.ResponseValues response) {
                // With no view attached, the result is dropped before it is stored in trip.
                if (view == null) return;

                view.showLoadingView(false);

                trip = response.trip();
                view.updateRouteMarkers(startLocation, endLocation, viaStops);
                // false marks a search result as not offline, unlike the cached-trip path.
                view.updateRoute(response.trip(), false);
            }

            @Override
            public void onError(SearchTrip.ResponseValues response) {
                Log.v(TAG, "[getTrip] failed");
                if (view == null) return;

                view.showLoadingView(false);
                view.showRouteLoadingError();
            }
        });
    }


    @Override
    public void onStopSelected(@Nullable Location stopLocation, int locationType, BaseMapActivity.StopSelectedListener stopSelectedListener) {
        // start search
        RadlkarteApplication.get().navigator().showFragment(
                SearchFragment.newInstance(true, stopLocation, locationType, stopSelectedListener),
                R.id.container,
                true,
                false);
    }

    @Override
    public void startNavigation() {
        if (view == null) return;

        if (onClickedStartNavigation) return;

        // Plain A-to-B routes start at once. A circuit first shows a one-time direction
        // explanation; that tap does not navigate, and the next one does. Other predefined routes
        // first offer a return trip, and both outcomes of that sheet start navigation.
        if (routeNavigation == null) {
            performNavigationStart();

        } else {
            if (routeNavigation.circuit()) {
                if (RadlkarteApplication.get().repository().needToShowExplainChangeDirectionDialog()) {
                    RadlkarteApplication.get().repository().changeDirectionExplanationShown();
                    view.showChangeDirectionExplanationDialog();
                } else {
                    performNavigationStart();
                }
            } else {
                // The return-trip sheet needs both ends. Without them the tap does nothing and
                // shows no message.
                if (startLocation == null || endLocation == null) {
                    return;
                }

                RadlkarteApplication.get().navigator().showDialog
                        (ReturnTripBottomSheetDialogFragment.Companion.newInstance
                                (startLocation, endLocation, viaStops, routeNavigation, groupFilter,
                                        new ReturnTripBottomSheetDialogFragment.ReturnTripBottomSheetInteractionListener() {
                                            @Override
                                            public void doneSaving() {
                                                performNavigationStart();
                                            }

                                            @Override
                                            public void noReturnTrip() {
                                                performNavigationStart();
                                            }
                                        }));
            }
        }
    }

    private void performNavigationStart() {
        // The first leg of the first tripInfo must exist, because the distance check below reads
        // that leg's origin.
        boolean tripValid = trip != null
                && trip.tripInfo() != null && !trip.tripInfo().isEmpty() && trip.tripInfo().get(0) != null
                && trip.tripInfo().get(0).leglist() != null
                && trip.tripInfo().get(0).leglist().legs() != null && !trip.tripInfo().get(0).leglist().legs().isEmpty();

        if (tripValid) {
            // Navigation is refused when the user is too far from the first leg's origin. The
            // threshold lives in the Distance utility.
            if (new Distance().util().isUserToFarFrom(new LatLng(trip.tripInfo().get(0).leglist().legs().get(0).origin().latitude(),
                    trip.tripInfo().get(0).leglist().legs().get(0).origin().longitude()))) {
                if (view != null) view.showNavigationNotPossible();
            } else {
                // Set before launching so a second tap while the activity opens returns early in
                // startNavigation.
                onClickedStartNavigation = true;

                // Trip, vias and group filter reach NavigationActivity through TripCache, since
                // the activity is started with no extras. The flag tells the cache whether the
                // trip is offline.
                TripCache.get().cacheTripForNavigation(trip, trip instanceof DbOfflineTripEntity);
                TripCache.get().cacheViaStopsForNavigation(viaStops);
                TripCache.get().cacheGroupFilterForNavigation(groupFilter);
                RadlkarteApplication.get().navigator().startActivity(NavigationActivity.class, null);
            }
        } else {
            if (view != null) view.showNoTripLoaded();
        }
    }

    @Override
    public void addFavorite() {
        // Favorites are keyed by the end location, so with no end nothing happens. A failure is
        // only logged and leaves the view's favorite mark unchanged.
        if (endLocation == null) return;

        UseCaseHandler.getInstance().execute(new AddFavorite(), new AddFavorite.RequestValues(endLocation), new UseCase.UseCaseCallback<AddFavorite.ResponseValues>() {
            @Override
            public void onSuccess(AddFavorite.ResponseValues response) {
                Log.v(TAG, "[addFavorite] success");
                if (view != null) view.markAsFavorite();
            }

            @Override
            public void onError(AddFavorite.ResponseValues response) {
                Log.v(TAG, "[addFavorite] failed");
            }
        });
    }

    @Override
    public void removeFavorite() {
        if (endLocation == null) return;

        UseCaseHandler.getInstance().execute(new RemoveFavorite(), new RemoveFavorite.RequestValues(endLocation), new UseCase.UseCaseCallback<RemoveFavorite.ResponseValues>() {
            @Override
            public void onSuccess(RemoveFavorite.ResponseValues response) {
                Log.v(TAG, "[removeFavorite] success");
                if (view != null) view.markAsNoFavorite();
            }

            @Override
            public void onError(RemoveFavorite.ResponseValues response) {
                Log.v(TAG, "[removeFavorite] failed");
            }
        });
    }

    private void checkFavorite() {
        if (endLocation == null) return;

        CheckFavorite.RequestValues values;

        // A user-position end is looked up by its coordinates alone; any other end by the whole
        // location. onError is shown as not favorite, so a failed lookup also clears the mark.
        if (endIsUserLocation) {
            values = new CheckFavorite.RequestValues(endLocation.latitude(), endLocation.longitude());
        } else {
            values = new CheckFavorite.RequestValues(endLocation);
        }

        UseCaseHandler.getInstance().execute(new CheckFavorite(), values, new UseCase.UseCaseCallback<CheckFavorite.ResponseValues>() {
            @Override
            public void onSuccess(CheckFavorite.ResponseValues response) {
                if (view == null) return;

                view.markAsFavorite();
            }

            @Override
            public void onError(CheckFavorite.ResponseValues response) {
                if (view == null) return;

                view.markAsNoFavorite();
            }
        });
    }

    @Override
    public void createGpxFile() {
        // Same validity rule as performNavigationStart. The GPX is built from the first leg plus
        // viaStops, with true selecting export, and the outcome arrives through gpxCallback.
        boolean tripValid = trip != null
                && trip.tripInfo() != null && !trip.tripInfo().isEmpty() && trip.tripInfo().get(0) != null
                && trip.tripInfo().get(0).leglist() != null
                && trip.tripInfo().get(0).leglist().legs() != null && !trip.tripInfo().get(0).leglist().legs().isEmpty();

        if (tripValid) {
            new TripGpxHelper(trip.tripInfo().get(0).leglist().legs().get(0), viaStops, true, gpxCallback)
                    .exportGpxFile();

        } else {
            if (view != null) view.gpxFileNotCreated("Invalider Trip für Export.");
        }

    }

    @Override
    public void shareGpxFile() {
        boolean tripValid = trip != null
                && trip.tripInfo() != null && !trip.tripInfo().isEmpty() && trip.tripInfo().get(0) != null
                && trip.tripInfo().get(0).leglist() != null
                && trip.tripInfo().get(0).leglist().legs() != null && !trip.tripInfo().get(0).leglist().legs().isEmpty();

        if (tripValid) {
            // false selects sharing. On success, gpxCallback stores the file in sharedFile so it
            // can be deleted later.
            new TripGpxHelper(trip.tripInfo().get(0).leglist().legs().get(0), viaStops ,false, gpxCallback)
                    .getGpxFileForSharing();

        } else {
            if (view != null) view.gpxFileNotCreated("Invalider Trip zum Teilen.");
        }
    }

    @Override
    public void onSaveOffline() {
        // The trip is checked before the view, so an invalid trip reports an error whenever a view
        // exists. The chosen name comes back through onNamedTrip, which relies on this check
        // having passed.
        if (trip == null
                || trip.tripInfo() == null || trip.tripInfo().isEmpty() || trip.tripInfo().get(0) == null
                || trip.tripInfo().get(0).leglist() == null
                || trip.tripInfo().get(0).leglist().legs() == null || trip.tripInfo().get(0).leglist().legs().isEmpty()) {
            if (view != null) view.showTripCacheError();
            return;
        }

        if (view == null) {
            Log.e(TAG, "[onSaveOffline] view is null.");
            return;
        }

        view.showTripNamingDialog();
    }

    @Override
    public void setStartLocation(Location startLocation, boolean isUserPosition) {
        // Like the end setter, this rebuilds the waypoint list and so may start a new trip search.
        this.startLocation = startLocation;
        this.startIsUserLocation = isUserPosition;

        updateWaypointList();
    }

    @Override
    public void setEndLocation(Location endLocation, boolean isUserPosition) {
        this.endLocation = endLocation;
        this.endIsUserLocation = isUserPosition;

        updateWaypointList();
    }

    @Override
    public void setRouteNavigation(RouteNavigation routeNavigation) {
        // Stored before the graph-data check, so it stays set even when the screen is finished
        // below.
        this.routeNavigation = routeNavigation;

        // A predefined route cannot be drawn without the graph data, so its absence is recorded
        // and the screen finished.
        if (RouteGraphDataHolder.hasData()) {
            routeCoordinates.clear();
            for (RouteGraphProperty property : RouteGraphDataHolder.getData()) {
                routeCoordinates.addAll(property.coordinates());
            }
            // A newly set route starts in the towards direction, whatever changeDrivingDirection
            // left before.
            directionTowards = true;

            // For category "5021", the end is the route's end only when useCycleRouteId is set,
            // and otherwise its start location. Every other category ends at the route's end.
            if (routeNavigation.category().equals("5021") && routeNavigation.useCycleRouteId()) {
                setEndLocation(routeNavigation.endLocation(), false);
            } else if (routeNavigation.category().equals("5021")) {
                setEndLocation(routeNavigation.startLocation(), false);
            } else {
                setEndLocation(routeNavigation.endLocation(), false);
            }

            // The group filter follows the route's category. With route support, category "5021"
            // gives API_BR_MOUNTAINBIKE.
            setGroupFilter(routeNavigation.category());
        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("No RouteGraphData set, cannot draw Route"));
            RadlkarteApplication.get().navigator().finish();
        }
    }

    @Override
    public void generateDirectionArrowImages(Context context, FeatureCollection directionArrowCollection) {
        // The generated image map goes to the view if one is attached. A failure is only logged.
        UseCaseHandler.getInstance().execute(new GenerateDirectionArrows(), new GenerateDirectionArrows.RequestValues(context, directionArrowCollection), new UseCase.UseCaseCallback<GenerateDirectionArrows.ResponseValues>() {
            @Override
            public void onSuccess(GenerateDirectionArrows.ResponseValues response) {
                if (view != null) view.setDirectionArrowImages(response.getImageMap());
            }

            @Override
            public void onError(GenerateDirectionArrows.ResponseValues response) {
                Log.e(TAG, "[generateDirectionArrowImages] error creating images");
            }
        });
    }

    @Override
    public void changeDrivingDirection() {
        // Needs routeNavigation to be set, as it is dereferenced. For non-circuit routes the end
        // switches between the route's end and start; for circuits only the direction flag
        // changes, and the search uses it.
        directionTowards = !directionTowards;

        if (!routeNavigation.circuit()) {
            if (directionTowards) {
                endLocation = routeNavigation.endLocation();
            } else {
                endLocation = routeNavigation.startLocation();
            }
        }

        updateWaypointList();
    }

    @Override
    public void setMapReady() {
        mapReady = true;

        // The predefined route is drawn here and also in takeView and updateWaypointList,
        // whichever has both a view and a ready map.
        if (view != null && !routeCoordinates.isEmpty() && routeNavigation != null) {
            view.drawPredefinedRoute(routeCoordinates, routeNavigation.category());
        }

        // A trip that arrived before this map was ready found no map to draw on.
        if (view != null && trip != null) {
            view.updateRouteMarkers(startLocation, endLocation, viaStops);
            view.updateRoute(trip, trip instanceof DbOfflineTripEntity);
        }
    }

    @Override
    public void setViaLocation(Location via) {
        // At most three vias can be appended, but replacing one is still allowed at three.
        // Example: 3 vias with viaToUpdate -1 shows maximumViaReached, while viaToUpdate 1
        // replaces viaStops[1].
        if (viaStops.size() >= 3 && viaToUpdate == -1) {
            if (view != null) view.maximumViaReached();
        } else {
            // Adding or replacing switches to edit mode so each via is listed on its own.
            waypointEditMode = true;

            // viaToUpdate is the via index set by onViaStopSelected. It is reset once used, so a
            // later via is added again.
            if (viaToUpdate != -1 && !viaStops.isEmpty()) {
                viaStops.set(viaToUpdate, new ViaLocationEntity(via));
                viaToUpdate = -1;
            } else {
                viaStops.add(new ViaLocationEntity(via));
            }

            updateWaypointList();
        }
    }

    @Override
    public void removeWaypoint(int index) {
        // index is a position in waypoints, where 0 is the start and the last position is the end.
        // A removed start or end is replaced by the nearest via, which then leaves the via list.
        if (index == 0) { // user deletes start stop
            startLocation = null;
            startIsUserLocation = false;

            if (!viaStops.isEmpty()) {
                // The promoted via's location becomes the start while startIsUserLocation stays
                // false.
                startLocation = viaStops.get(0).location();
                viaStops.remove(0);
            }
        } else if (index == (waypoints.size() - 1)) { // user deletes end stop
            endLocation = null;
            endIsUserLocation = false;

            if (!viaStops.isEmpty()) {
                endLocation = viaStops.get(viaStops.size() - 1).location();
                viaStops.remove(viaStops.size() - 1);
            }
        } else { // user deletes via stop
            // Subtract one because position 0 is the start. Example: start, A, B, end; removing
            // index 2 removes viaStops[1], which is B.
            viaStops.remove(index - 1);
        }

        updateWaypointList();
    }

    @Override
    public void reverseWaypoints() {
        // A circuit cannot simply be reversed, so the view asks about changing direction.
        // Otherwise vias, endpoints and their user-position flags are swapped before rebuilding.
        if (routeNavigation != null && routeNavigation.circuit() && view != null) {
            view.showChangeDirectionDialog();
        } else {
            Collections.reverse(viaStops);

            Location tempEnd = endLocation;
            endLocation = startLocation;
            startLocation = tempEnd;

            boolean tempIsUserPosition = endIsUserLocation;
            endIsUserLocation = startIsUserLocation;
            startIsUserLocation = tempIsUserPosition;

            updateWaypointList();

            // The end has changed, so the favorite mark is refreshed for the new end.
            checkFavorite();
        }
    }

    @Override
    public void onViaStopSelected(Location location, int adapterPosition, BaseMapActivity.StopSelectedListener listener) {
        // A real via, or a null location, opens search to replace it, with adapterPosition minus
        // one mapping past the start item. Example: position 2 gives viaToUpdate 1. A summary item
        // instead expands the list into edit mode.
        if (location == null || location.type() == null || !location.type().equals("VIA_SUMMARY")) {
            viaToUpdate = adapterPosition - 1;

            onStopSelected(location, 2, listener);
        } else {
            waypointEditMode = true;

            updateWaypointList();
        }
    }

    private void updateWaypointList() {
        waypoints.clear();
        waypoints.add(new NavigationWaypointAdapterItemStart(startLocation, startIsUserLocation));

        // Example: two vias outside edit mode give start, one summary holding the count 2, and
        // end. One via gives start, via, end.
        if (!waypointEditMode && viaStops.size() > 1) {
            waypoints.add(new NavigationWaypointAdapterItemVia(new ViaLocationEntity(new ViaSummaryLocationEntity(viaStops.size()))));
        } else {
            for (ViaLocation via : viaStops) {
                waypoints.add(new NavigationWaypointAdapterItemVia(via));
            }
        }

        waypoints.add(new NavigationWaypointAdapterItemEnd(endLocation, endIsUserLocation));

        if (view != null) {
            // Markers use the full viaStops even when the list shows only the summary.
            view.updateRouteMarkers(startLocation, endLocation, viaStops);
            view.updateWaypoints(waypoints, waypointEditMode);

            // While a predefined route is set, it is redrawn after the marker update on every
            // rebuild.
            if (!routeCoordinates.isEmpty() && routeNavigation != null) {
                view.drawPredefinedRoute(routeCoordinates, routeNavigation.category());
            }
        }

        // Every rebuild ends here, and loadRoute decides whether a search actually runs.
        loadRoute();
    }

    @Override
    public void loadRoute() {
        if (view == null) {
            return;
        }

        // An offline trip stays in place. No waypoint edit replaces it with a search result.
        if (trip instanceof DbOfflineTripEntity) {
            // is offline trip -> do not reload!
            return;
        }

        if (startLocation instanceof DbOfflineTripLocationEntity || endLocation instanceof DbOfflineTripLocationEntity) {
            // is offline location -> do not reload trip!
            return;
        }

        if (startLocation == null || endLocation == null) {
            // wait for locations
            return;
        }

        // The search waits until a bike type exists and asks the view for one meanwhile.
        if (groupFilter == null) {
            view.showBicycleTypeSelectionDialog();
            return;
        }

        // A location's id is sent only when its type is non-empty and neither UNKNOWN nor ROUTE,
        // and extId only for stops. Coordinates are sent in every case, so an UNKNOWN location is
        // searched by position alone. routeNavigation and directionTowards tie the search to a
        // predefined route.
        SearchTrip.RequestValues requestValues = new SearchTrip.RequestValues(
                1,
                groupFilter,
                !TextUtils.isEmpty(startLocation.type())
                        && !startLocation.type().equals("UNKNOWN")
                        && !startLocation.type().equals("ROUTE") ? startLocation.id() : null,
                startLocation.isStop() ? startLocation.extId() : null,
                startLocation.latitude(),
                startLocation.longitude(),
                !TextUtils.isEmpty(endLocation.type())
                        && !endLocation.type().equals("UNKNOWN")
                        && !endLocation.type().equals("ROUTE") ? endLocation.id() : null,
                endLocation.isStop() ? endLocation.extId() : null,
                endLocation.latitude(),
                endLocation.longitude(),
                viaStops,
                totalMeta,
                routeNavigation,
                directionTowards
        );

        loadTrip(requestValues);
    }

    @Override
    public void waypointEditModeDone() {
        // Leaving edit mode collapses two or more vias back into the summary item.
        waypointEditMode = false;

        updateWaypointList();
    }

    @Override
    public void destroy() {
        // Only clears the static reference, so the next get builds a fresh presenter with empty
        // state. This object's fields are not reset.
        INSTANCE = null;
    }

    @Override
    public void onNamedTrip(String tripName) {
        downloadMap(tripName);
    }


    private void downloadMap(String tripName) {
        // Relies on onSaveOffline having validated trip before the naming dialog. The map region
        // is the box around all polyline points of the first leg's GIS route.
        GisRoute route = trip.tripInfo().get(0).leglist().legs().get(0).gisRoute();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Coordinate coordinate : route.polylineGroup().coordinates()) {
            builder.include(new LatLng(coordinate.latitude(), coordinate.longitude()));
        }
        LatLngBounds latLngBounds = builder.build();


        // Stores the map region, the trip, its endpoints and its vias under the trip's uniqueId.
        // The result callback shows success or error if a view is attached.
        OfflineHelper.INSTANCE.storeABNavigation(trip.uniqueId(),
                latLngBounds,
                new OfflineResultCallback(),
                tripName,
                trip,
                startLocation,
                endLocation,
                viaStops,
                "9999",
                success -> {
                    // The callback returns null on every path, and a missing view is only logged.
                    if (success) {
                        if (view == null) {
                            Log.e(TAG, "[AddOfflineRoute.onSuccess] view is null.");
                            return null;
                        }
                        view.showTripCacheSuccess();
                    } else {
                        if (view == null) {
                            Log.e(TAG, "[AddOfflineRoute.onError] view is null.");
                            return null;
                        }
                        view.showTripCacheError();
                    }

                    return null;
                });
    }

    @Override
    public void onRemoveOffline(@NonNull String uniqueId) {
        removeDownloadedMap(uniqueId);
    }

    private void removeDownloadedMap(String uniqueId) {
        // The map region is deleted first. The database entry is removed only after that succeeds,
        // so a failed map deletion leaves the entry and shows an error.
        OfflineHelper.INSTANCE.deleteMap(uniqueId, success -> {
            if (success) {
                removeDataFromDb(uniqueId);
            } else {
                if (view == null) {
                    Log.e(TAG, "[delete.onError] view is null.");
                    return null;
                }
                view.showDeleteError();
            }
            return null;
        });
    }

    private void removeDataFromDb(@NonNull String uniqueId) {
        RemoveOfflineTrip.RequestValues requestValues = new RemoveOfflineTrip.RequestValues(uniqueId);
        UseCaseHandler.getInstance().execute(new RemoveOfflineTrip(), requestValues, new UseCase.UseCaseCallback<RemoveOfflineTrip.ResponseValues>() {
            @Override
            public void onSuccess(RemoveOfflineTrip.ResponseValues response) {
                if (view == null) {
                    Log.e(TAG, "[RemoveOfflineTrip.onSuccess] view is null.");
                } else {
                    view.deleteSuccess();
                }

            }

            @Override
            public void onError(RemoveOfflineTrip.ResponseValues response) {
                if (view == null) {
                    Log.e(TAG, "[RemoveOfflineTrip.onError] view is null.");
                } else {
                    view.showDeleteError();
                }
            }
        });
    }

    /**
     * Shared by export and sharing. shareSuccess records the file even with no view attached, so
     * it can still be deleted later.
     */
    private final TripGpxHelper.TripGpxCallback gpxCallback = new TripGpxHelper.TripGpxCallback() {

        @Override
        public void shareSuccess(File file) {
            sharedFile = file;

            if (view != null) view.onShareGpxFile(file);
        }

        @Override
        public void exportSuccess(String successMessage) {
            if (view == null) return;

            view.gpxFileCreated(successMessage);
        }

        @Override
        public void gpxCreationFailed(String errorMessage) {
            if (view == null) return;

            view.gpxFileNotCreated(errorMessage);
        }
    };

    @Override
    public void openRouteOptions(BaseNavigationOverviewFragment fragment, int code) {
        // RouteOptionsActivity receives the current group filter under key-bikeType when one is
        // chosen. Its result returns to the fragment under the given request code.
        Intent i = new Intent(fragment.getContext(), RouteOptionsActivity.class);
        if (groupFilter != null) {
            i.putExtra("key-bikeType", groupFilter);
        }

        fragment.startActivityForResult(i, code);
    }

    @Override
    public void checkDistanceToStart(android.location.Location lastLocation) {
        if (view == null) return;
        // Without a first-leg origin it returns without touching the view, so the previous
        // start-action state remains.
        if (trip == null
                || trip.tripInfo() == null
                || trip.tripInfo().isEmpty()
                || trip.tripInfo().get(0) == null
                || trip.tripInfo().get(0).leglist() == null
                || trip.tripInfo().get(0).leglist().legs() == null
                || trip.tripInfo().get(0).leglist().legs().isEmpty()
                || trip.tripInfo().get(0).leglist().legs().get(0).origin() == null){
            return;
        }

        android.location.Location routeStartLocation = new android.location.Location("location");
        routeStartLocation.setLatitude(trip.tripInfo().get(0).leglist().legs().get(0).origin().latitude());
        routeStartLocation.setLongitude(trip.tripInfo().get(0).leglist().legs().get(0).origin().longitude());

        boolean isStartValid = false;
        // distanceTo returns metres, so the start counts as reached under 150 m. Example: 149.9 m
        // is valid and 150 m is not.
        if (routeStartLocation.distanceTo(lastLocation) < 150) {
            isStartValid = true;
        }

        view.showNavigationStartAction(isStartValid);
    }

    @Override
    public void onClickedPointOnMap(LatLng clickedPosition) {
        if (view == null) return;

        view.showLoadingView(true);

        // Reverse geocoding is called directly on this thread. An empty result offers the raw
        // coordinates, and INVALID_ADDRESS removes the clicked marker.
        String address = MapboxHelper.reverseGeocoding(clickedPosition.getLatitude(), clickedPosition.getLongitude());
        if (TextUtils.isEmpty(address)) {
            view.showLoadingView(false);
            view.showPositionAsOption(clickedPosition);
        } else if (!TextUtils.isEmpty(address) && address.equals("INVALID_ADDRESS")) {
            view.showLoadingView(false);
            view.removeInvalidClickedPosition();
        } else {
            // The geocoded address is searched near the clicked coordinates, and only the first
            // result is used.
            UseCaseHandler.getInstance().execute(new SearchLocationByName(), new SearchLocationByName.RequestValues(address, "AP", 1, clickedPosition.getLatitude(), clickedPosition.getLongitude()), new UseCase.UseCaseCallback<SearchLocationByName.ResponseValues>() {
                @Override
                public void onSuccess(SearchLocationByName.ResponseValues responseValues) {
                    if (view == null) return;

                    view.showLoadingView(false);
                    if (responseValues.searchLocation() != null
                            && responseValues.searchLocation().stopOrCoordLocations() != null
                            && !responseValues.searchLocation().stopOrCoordLocations().isEmpty()) {
                        Location tempLocation = (Location) responseValues.searchLocation().stopOrCoordLocations().get(0);

                        // A match more than 100 from the click, as measured by the Distance
                        // utility, is ignored and the raw position offered, so a name match
                        // elsewhere does not move the chosen point.
                        if (new Distance().util().isLocationToFarFrom(clickedPosition, new LatLng(tempLocation.latitude(), tempLocation.longitude()), 100)) {
                            view.showPositionAsOption(clickedPosition);
                        } else {
                            view.showPositionAsOption(tempLocation);
                        }
                    } else {
                        view.showPositionAsOption(clickedPosition);
                    }
                }

                @Override
                public void onError(SearchLocationByName.ResponseValues responseValues) {
                    if (view == null) return;

                    view.showLoadingView(false);

                    // A failed search falls back to the clicked coordinates, just as an empty
                    // result does.
                    view.showPositionAsOption(clickedPosition);
                }
            });
        }
    }

    @Override
    public void takeView(NavigationOverviewContract.View view) {
        // Attaching a view re-enables the start button and replays state: favorite mark, waypoint
        // list, which may start a search, predefined-route toolbar and drawing.
        this.view = view;
        onClickedStartNavigation = false;

        // load favorite data
        checkFavorite();
        updateWaypointList();
        if (routeNavigation != null) {
            view.updatePredefinedRouteToolbar(routeNavigation.name(), routeNavigation.category());

            // Drawn only after the map is ready; otherwise setMapReady draws it later.
            if (mapReady && !routeCoordinates.isEmpty()) {
                view.drawPredefinedRoute(routeCoordinates, routeNavigation.category());
            }
        }

        // Maps the group filter back to a category code for the view. API_BR_NORMALBIKE and
        // API_BIKE both fall to the default "9999".
        if (groupFilter != null) {
            switch (groupFilter) {
                case "API_BR_TOURINGBIKE":
                    view.selectBicycleType("5019");
                    break;
                case "API_BR_MOUNTAINBIKE":
                    view.selectBicycleType("5020");
                    break;
                case "API_BR_RACINGBIKE":
                    view.selectBicycleType("5022");
                    break;
                default:
                    view.selectBicycleType("9999");
                    break;
            }
        }
    }

    @Override
    public void dropView() {
        // Pending loads are cancelled, and any callback that still arrives returns early on the
        // null view.
        this.view = null;

        if (loadCachedTripRequest != null) {
            loadCachedTripRequest.cancel(true);
        }

        if (loadTripRequest != null) {
            loadTripRequest.cancel(true);
        }
    }

    /**
     * Every method is empty, so download progress and outcome are not shown from here. The result
     * reaches the view through the lambda passed in downloadMap.
     */
    private class OfflineResultCallback implements OfflineMapResultReceiver.ResultReceiverCallback {

        @Override
        public void onStarted(Bundle data) {

        }

        @Override
        public void onProgressUpdated(Bundle data) {

        }

        @Override
        public void onError(Bundle data) {

        }

        @Override
        public void onCancelled(Bundle data) {

        }

        @Override
        public void onSuccess(Bundle data) {

        }

        @Override
        public void waitingForDownload(Integer downloadsLeftToStart, String currentDownload) {

        }
    }
}
