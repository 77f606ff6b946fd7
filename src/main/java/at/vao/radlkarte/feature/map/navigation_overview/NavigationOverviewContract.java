/*
 * Defines the two halves of the route overview screen's model-view-presenter pair. The presenter
 * receives user actions, map events and lifecycle signals through Presenter. It answers through
 * View with the trip, markers, waypoints, loading and error states, favourite state, GPX results
 * and dialogs. Each side is typed against the other through BaseView and BasePresenter. In this
 * document the flavour without route support calls setStartLocation or setEndLocation while
 * building the fragment. It calls setGroupFilter before loadRoute, so the filter is in place when
 * the route is requested.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.content.Context;
import android.graphics.Bitmap;

import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteNavigation;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.BaseMapActivity;
import at.vao.radlkarte.feature.map.ViaLocation;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Contract between the route overview (planning) screen and its presenter.
 */
public interface NavigationOverviewContract {

    /**
     * Callbacks the presenter uses to put its results on screen. The screen fragment implements
     * them.
     */
    interface View extends BaseView<Presenter> {
        /**
         * disableEditing is true for a trip stored offline.
         */
        void updateRoute(Trip trip, boolean disableEditing);

        /**
         * Start and end are single locations, while the vias come as an ordered list, so any
         * number of intermediate stops can be drawn.
         */
        void updateRouteMarkers(Location start, Location end, List<ViaLocation> via);

        void updateWaypoints(List<NavigationWaypointAdapterItem> waypoints, boolean waypointEditMode);

        void showLoadingView(boolean show);

        void showRouteLoadingError();

        void markAsFavorite();

        void markAsNoFavorite();

        void gpxFileCreated(String displayName);

        void gpxFileNotCreated(String cause);

        void onShareGpxFile(File file);

        void showNavigationNotPossible();

        void showNoTripLoaded();

        void showNavigationStartAction(boolean enable);

        /**
         * Two overloads let the presenter offer a tapped point either as a raw LatLng or as a
         * domain Location.
         */
        void showPositionAsOption(LatLng latLng);

        void showPositionAsOption(Location location);

        void removeInvalidClickedPosition();

        void maximumViaReached();

        void drawPredefinedRoute(List<Coordinate> coordinates, String categoryId);

        void updatePredefinedRouteToolbar(String routeName, String categoryId);

        void selectBicycleType(String groupFilter);

        void showBicycleTypeSelectionDialog();

        void showTripCacheError();

        void showTripCacheSuccess();

        void showDownloadError();

        void showTripNamingDialog();

        void showDeleteError();

        void deleteSuccess();

        void setDirectionArrowImages(HashMap<String, Bitmap> images);

        void showChangeDirectionDialog();

        void showChangeDirectionExplanationDialog();
    }

    /**
     * Actions and events the screen forwards to its presenter. Per the BasePresenter generic, it
     * is paired with a View.
     */
    interface Presenter extends BasePresenter<View> {
        void destroy();

        void deleteSharedFileIfNecessary();

        void loadCachedTrip(String uniqueId);

        /**
         * The flavour without route support passes "9999" here and only afterwards calls
         * loadRoute.
         */
        void setGroupFilter(String category);

        void setTotalMeta();

        void loadRoute();

        /**
         * locationType: 0 start, 1 end, 2 via.
         */
        void onStopSelected(Location stopLocation, int locationType, BaseMapActivity.StopSelectedListener stopSelectedListener);

        /**
         * Unlike onStopSelected, a via is addressed here by adapterPosition rather than by the
         * locationType code.
         */
        void onViaStopSelected(Location location, int adapterPosition, BaseMapActivity.StopSelectedListener listener);

        void startNavigation();

        void addFavorite();

        void removeFavorite();

        void createGpxFile();

        void shareGpxFile();

        void onSaveOffline();

        void onNamedTrip(String tripName);

        void onRemoveOffline(String uniqueId);

        /**
         * The fragment factories in this document pass false here when a screen is opened with a
         * preset start or end.
         */
        void setStartLocation(Location startLocation, boolean isUserPosition);

        void setEndLocation(Location endLocation, boolean isUserPosition);

        void setViaLocation(Location via);

        void removeWaypoint(int index);

        void reverseWaypoints();

        void waypointEditModeDone();

        void setRouteNavigation(RouteNavigation routeNavigation);

        void generateDirectionArrowImages(Context context, FeatureCollection directionArrowCollection);

        void changeDrivingDirection();

        void setMapReady();

        void openRouteOptions(BaseNavigationOverviewFragment fragment, int code);

        void checkDistanceToStart(android.location.Location lastLocation);

        void onClickedPointOnMap(LatLng clickedPosition);
    }
}
