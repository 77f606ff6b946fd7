/*
 * Drives the route detail screen: setRouteDetail starts a favorite check, an offline check and a
 * variant load, and the variant load in turn triggers the image load. Results are cached in fields
 * and pushed to the view only while one is attached, so takeView and mapReady can replay them
 * after a detach or a late map. Graph data is loaded separately as a cancellable Future, and the
 * same cached list feeds the chart, navigation, favorites, offline download and GPX export.
 * setRouteDetail must run before any method that reads routeDetail.
 */
package at.vao.radlkarte.feature.routedetail;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.common.RouteGpxHelper;
import at.vao.radlkarte.common.RouteGraphDataHolder;
import at.vao.radlkarte.data.source.remote.route_image.RouteImageEntity;
import at.vao.radlkarte.domain.favorite.AddFavorite;
import at.vao.radlkarte.domain.favorite.CheckFavorite;
import at.vao.radlkarte.domain.favorite.RemoveFavorite;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteComplete;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.offline.CheckOfflineRoute;
import at.vao.radlkarte.domain.offline.RemoveOfflineRoute;
import at.vao.radlkarte.domain.routes.LoadRouteGraphData;
import at.vao.radlkarte.domain.routes.LoadRouteImages;
import at.vao.radlkarte.domain.routes.LoadRoutes;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.routes.OfflineMapResultReceiver;

import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class RouteDetailPresenter implements RouteDetailContract.Presenter {

    private static final String TAG = "RouteDetailPresenter";
    /**
     * Scales degrees to integer millionths for the arrival URL, e.g. a latitude of 48.208174
     * becomes Math.round(48208174.0) = 48208174.
     */
    private final static int ARRIVAL_LAT_LNG_MULTIPLIER = 1000000;
    /**
     * Start segment, appended only when a current location is known; the first %d gets the scaled
     * latitude (Y) and the second the scaled longitude (X).
     */
    private final static String ARRIVAL_URL_START_PLACEHOLDER = "!SID|A=16@O=Aktuelle Position@Y=%d@X=%d";
    /**
     * The stop segment uses the route title and the route's start position, not its end position.
     */
    private final static String ARRIVAL_URL_STOP_PLACEHOLDER = "!ZID|A=16@O=%s@Y=%d@X=%d";
    /**
     * Formatted with the route's objectId to give the preview image that is shown instead of the
     * chart when no graph data is available.
     */
    private final static String ROUTE_DETAIL_IMAGE_URL = "https://rad-db.gip.gv.at/api/v4/route_description_preview_image/%s.jpg";

    private RouteDetailContract.View view;

    /**
     * Handle of the running graph-data load; it is cancelled before a new load starts and again in
     * dropView.
     */
    private Future graphDataUseCase;

    /**
     * Last file produced for sharing, kept so deleteSharedFileIfNecessary can remove it later.
     */
    private File sharedFile;

    /**
     * Shared by both createGpxFile and shareGpxFile; each result is forwarded only while a view is
     * attached.
     */
    private final RouteGpxHelper.RouteGpxCallback gpxCallback = new RouteGpxHelper.RouteGpxCallback() {
        @Override
        public void shareSuccess(File file) {
            // Stored even when no view is attached, so the file can still be deleted afterwards.
            sharedFile = file;
            if (view != null) {
                view.shareGpxFile(file);
            }
        }

        @Override
        public void exportSuccess(String fileName) {
            if (view != null) {
                view.gpxFileCreated(fileName);
            }
        }

        @Override
        public void gpxCreationFailed(String error) {
            if (view != null) {
                view.gpxFileNotCreated(error);
            }
        }
    };

    /**
     * These lists and flags outlive the view so takeView and mapReady can replay them.
     */
    private final List<RouteGraphProperty> routeGraphData = new ArrayList<>();
    private final List<RouteComplete> variants = new ArrayList<>();
    private final List<RouteImageEntity> routeImages = new ArrayList<>();
    private RouteProperty routeDetail;
    private boolean mapIsReady;
    private boolean isFavorite = false;
    private boolean isDifficulty = false;
    private boolean isDownloaded = false;
    /**
     * True while a graph load is in flight, so mapReady can restore the spinner on a map that
     * becomes ready mid-load.
     */
    private boolean displayMapProgress = false;

    /**
     * Returns a new instance on every call; no state is shared between screens.
     */
    public static RouteDetailPresenter get() {
        return new RouteDetailPresenter();
    }

    @Override
    public void setRouteDetail(RouteProperty routeDetail) {
        this.routeDetail = routeDetail;
        checkRouteForFavorite();
        checkRouteForOffline();
        loadVariants(routeDetail.category(), routeDetail.routeId());
    }

    private void loadVariants(String category, String routeId) {

        // Precondition: category must not be null, because a switch on a null String throws a
        // NullPointerException.
        final String filter = getVariantRouteFilter(category, routeId);

        UseCaseHandler.getInstance().execute(
                new LoadRoutes(),
                new LoadRoutes.RequestValues(filter, 0, -1, true),
                new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {

                    @Override
                    public void onSuccess(LoadRoutes.ResponseValues response) {
                        // Clearing before adding makes a repeated load replace the variants
                        // instead of appending to them.
                        variants.clear();
                        variants.addAll(response.routesComplete());

                        // If the map is not ready yet, mapReady or takeView shows the cached
                        // variants later.
                        if (view != null && mapIsReady) {
                            view.showVariantRoutes(variants);
                        }

                        // Images are loaded after variants in both branches, so a variant failure
                        // never blocks the images.
                        loadRouteImages();
                    }

                    @Override
                    public void onError(LoadRoutes.ResponseValues response) {
                        // On failure the view still receives an empty list, which replaces any
                        // earlier variants.
                        variants.clear();

                        if (view != null && mapIsReady) {
                            view.showVariantRoutes(variants);
                        }

                        loadRouteImages();
                    }
                });

    }

    private void loadRouteImages() {
        UseCaseHandler.getInstance().execute(
                new LoadRouteImages(),
                new LoadRouteImages.RequestValues(routeDetail.objectId()),
                new UseCase.UseCaseCallback<LoadRouteImages.ResponseValues>() {

                    @Override
                    public void onSuccess(LoadRouteImages.ResponseValues response) {
                        routeImages.clear();
                        routeImages.addAll(response.getRouteImages());
                        if (view != null) {
                            view.showRouteImages(routeImages);
                        }
                    }

                    @Override
                    public void onError(LoadRouteImages.ResponseValues response) {
                        // On error the previously cached list, possibly empty, is shown again so
                        // the view always gets a callback.
                        if (view != null) {
                            view.showRouteImages(routeImages);
                        }
                    }
                });
    }

    /**
     * Picks the filter index from the category, e.g. "5020" gives filter.toString(4, false,
     * routeId), and any unlisted category falls back to index 0.
     */
    private String getVariantRouteFilter(String category, String routeId) {
        RouteFilter filter = RadlkarteApplication.get().repository().getRoutesFilter();
        // maps the route category to the filter index used for its variants
        switch (category) {
            case "5019":
                return filter.toString(2, false, routeId);
            case "5020":
                return filter.toString(4, false, routeId);
            case "5021":
                return filter.toString(5, false, routeId);
            case "5022":
                return filter.toString(3, false, routeId);
            default:
                return filter.toString(0, false, routeId);
        }
    }

    @Override
    public void setGraphData(List<RouteGraphProperty> routeDetails) {
        // Replaces the cached graph data rather than merging it.
        this.routeGraphData.clear();
        this.routeGraphData.addAll(routeDetails);
        if (view != null) {
            // Passes true as the last argument, as the load and mapReady paths do, while a
            // chart-type switch passes false.
            view.updateChart(isDifficulty, routeGraphData, true);
        }
    }

    private void checkRouteForFavorite() {
        UseCaseHandler.getInstance().execute(
                new CheckFavorite(),
                new CheckFavorite.RequestValues(routeDetail),
                new UseCase.UseCaseCallback<CheckFavorite.ResponseValues>() {
                    @Override
                    public void onSuccess(CheckFavorite.ResponseValues response) {
                        // Success of CheckFavorite means the route is a favorite and error means
                        // it is not; the flag is kept for takeView.
                        isFavorite = true;
                        if (view != null) {
                            view.updateFavorite(true);
                        }
                    }

                    @Override
                    public void onError(CheckFavorite.ResponseValues response) {
                        isFavorite = false;
                        if (view != null) {
                            view.updateFavorite(false);
                        }
                    }
                }
        );
    }

    private void checkRouteForOffline() {
        UseCaseHandler.getInstance().execute(
                new CheckOfflineRoute(),
                new CheckOfflineRoute.RequestValues(routeDetail.objectId()),
                new UseCase.UseCaseCallback<CheckOfflineRoute.ResponseValues>() {
                    @Override
                    public void onSuccess(CheckOfflineRoute.ResponseValues response) {
                        isDownloaded = true;
                        if (view != null) {
                            view.updateDownloaded(true);
                        }
                    }

                    @Override
                    public void onError(CheckOfflineRoute.ResponseValues response) {
                        isDownloaded = false;
                        if (view != null) {
                            view.updateDownloaded(false);
                        }
                    }
                });
    }

    @Override
    public void loadRouteGraphData(String routeObjectId, String category) {

        if (graphDataUseCase != null) {
            graphDataUseCase.cancel(true);
        }

        // if the executor rejects the task, retry after a short delay
        try {
            // Set before execution so that mapReady, if it runs during the load, shows the
            // spinner.
            displayMapProgress = true;
            view.showMapProgress(true);
            graphDataUseCase = UseCaseHandler.getInstance().execute(
                    new LoadRouteGraphData(),
                    new LoadRouteGraphData.RequestValues(routeObjectId, category),
                    new UseCase.UseCaseCallback<LoadRouteGraphData.ResponseValues>() {
                        @Override
                        public void onSuccess(LoadRouteGraphData.ResponseValues response) {
                            Log.v(TAG, "[loadRoutes] success");
                            // The flag is cleared even when no view is attached, so a later
                            // mapReady does not show a stale spinner.
                            displayMapProgress = false;
                            if (view == null) {
                                return;
                            }
                            view.showMapProgress(false);
                            // An empty result is handled like a failure: the preview image URL is
                            // shown instead of a chart.
                            if (!response.routeDetails().isEmpty()) {
                                // Appends to any data already cached, for example by setGraphData.
                                routeGraphData.addAll(response.routeDetails());
                                view.updateChart(isDifficulty, routeGraphData, true);
                            } else {
                                view.mapEmpty(String.format(ROUTE_DETAIL_IMAGE_URL, routeDetail.objectId()));
                            }
                        }

                        @Override
                        public void onError(LoadRouteGraphData.ResponseValues response) {
                            Log.v(TAG, "[loadRoutes] failed");
                            displayMapProgress = false;
                            if (view != null) {
                                view.showMapProgress(false);
                                view.mapEmpty(String.format(ROUTE_DETAIL_IMAGE_URL, routeDetail.objectId()));
                            }
                        }
                    }
            );
        } catch (RejectedExecutionException e) {
            if (view != null) {
                // Retries keep repeating while the executor rejects the task and a view is
                // attached.
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadRouteGraphData(routeObjectId, category), 1000);
            }
        }
    }

    @Override
    public void onChartOptionSelected(boolean isDifficulty) {
        // Redraws only when the chart type actually changes.
        if (this.isDifficulty != isDifficulty) {
            this.isDifficulty = isDifficulty;
            view.updateChart(isDifficulty, routeGraphData, false);
        }
    }

    @Override
    public void onNavigateSelected() {
        // Navigation needs graph data because it is handed to the map screen through
        // RouteGraphDataHolder.
        if (routeGraphData.isEmpty()) {
            return;
        }

        final RouteNavigationEntity navigation;
        // Without location permission, navigation starts at once with no GPS or proximity check.
        if (!PermissionsManager.areLocationPermissionsGranted(RadlkarteApplication.get())) {
            navigation = new RouteNavigationEntity(
                    routeDetail.startName(null),
                    routeDetail.startPosition(),
                    routeDetail.endName(null),
                    routeDetail.endPosition(),
                    routeDetail.category(),
                    routeDetail.vooId(),
                    routeDetail.circuit(),
                    routeDetail.oneway(),
                    routeDetail.centerPointGeomWkt(),
                    routeDetail.title(null));
        } else {
            // With permission granted, disabled GPS stops navigation and only shows a prompt.
            if (!LocationProvider.get().isGpsEnabled()) {
                view.showGpsDisabled();
                return;
            }

            // singletrail routes: navigate directly only when the user is near the start
            if (routeDetail.category().equals("5021")) {
                // Only the coordinates matter for distanceTo; the provider string is just a label.
                final Location startLocation = new Location("loc");
                startLocation.setLatitude(routeDetail.startPosition().getLatitude());
                startLocation.setLongitude(routeDetail.startPosition().getLongitude());
                LocationProvider.get().getCurrentLocation(location -> {
                    // Location.distanceTo returns metres. At 120 m the app navigates directly with
                    // useCycleRouteId true, while 200 m or an unknown location shows the dialog
                    // instead.
                    if (location == null || location.distanceTo(startLocation) > 150) {
                        // The dialog is shown only while a view is attached.
                        if (view != null) {
                            view.showSingletrailNavigationDialog();
                        }
                    } else {
                        navigateSingletrail(true);
                    }
                });
                // The location callback is asynchronous, so the method returns before either
                // outcome happens.
                return;
            }

            // Same values as the no-permission branch; this constructor fixes useCycleRouteId to
            // true.
            navigation = new RouteNavigationEntity(
                    routeDetail.startName(null),
                    routeDetail.startPosition(),
                    routeDetail.endName(null),
                    routeDetail.endPosition(),
                    routeDetail.category(),
                    routeDetail.vooId(),
                    routeDetail.circuit(),
                    routeDetail.oneway(),
                    routeDetail.centerPointGeomWkt(),
                    routeDetail.title(null));
        }

        // The graph data goes through the static holder, while the bundle carries only the
        // navigation entity under "key-route".
        RouteGraphDataHolder.setData(routeGraphData);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("key-route", navigation);
        RadlkarteApplication.get().navigator().startActivity(RouteMapActivity.class, bundle);
    }

    @Override
    public void navigateSingletrail(boolean useCycleRouteId) {
        final RouteNavigationEntity navigation = new RouteNavigationEntity(
                routeDetail.startName(null),
                routeDetail.startPosition(),
                routeDetail.endName(null),
                routeDetail.endPosition(),
                routeDetail.category(),
                routeDetail.vooId(),
                routeDetail.circuit(),
                routeDetail.oneway(),
                routeDetail.centerPointGeomWkt(),
                routeDetail.title(null),
                useCycleRouteId);

        RouteGraphDataHolder.setData(routeGraphData);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("key-route", navigation);
        RadlkarteApplication.get().navigator().startActivity(RouteMapActivity.class, bundle);
    }

    @Override
    public void onArrivalSelected() {
        if (view == null) {
            return;
        }
        // The progress indicator stays on until the location lookup answers; a null location still
        // produces a URL, just without a start segment.
        view.showProgress(true);
        LocationProvider.get().getCurrentLocation(arrivalLocation -> {
            // The view may detach while the location is being fetched; then nothing is opened.
            if (view == null) {
                return;
            }
            view.showProgress(false);
            RadlkarteApplication.get().navigator().showCustomTab(buildArrivalUrl(arrivalLocation));
        });
    }

    private String buildArrivalUrl(Location arrivalLocation) {
        // The result is base + optional start segment + stop segment, e.g. a location at
        // 48.2/16.37 adds Y=48200000@X=16370000.
        String arrivalUrl = RadlkarteApplication.get().getString(R.string.arrival_url_base);

        if (arrivalLocation != null) {
            // Locale.US keeps %d as ASCII digits whatever the device locale.
            arrivalUrl = arrivalUrl.concat(String.format(Locale.US, ARRIVAL_URL_START_PLACEHOLDER,
                    Math.round(arrivalLocation.getLatitude() * ARRIVAL_LAT_LNG_MULTIPLIER),
                    Math.round(arrivalLocation.getLongitude() * ARRIVAL_LAT_LNG_MULTIPLIER)));
        }

        arrivalUrl = arrivalUrl.concat(String.format(Locale.US, ARRIVAL_URL_STOP_PLACEHOLDER,
                routeDetail.title(null),
                Math.round(routeDetail.startPosition().getLatitude() * ARRIVAL_LAT_LNG_MULTIPLIER),
                Math.round(routeDetail.startPosition().getLongitude() * ARRIVAL_LAT_LNG_MULTIPLIER)));
        Log.v(TAG, "arrival url: " + arrivalUrl);
        return arrivalUrl;
    }

    @Override
    public void addFavorite() {
        // The current graph data is stored together with the route; on error only a log line is
        // written and isFavorite stays unchanged.
        UseCaseHandler.getInstance().execute(
                new AddFavorite(),
                new AddFavorite.RequestValues(routeDetail, routeGraphData),
                new UseCase.UseCaseCallback<AddFavorite.ResponseValues>() {
                    @Override
                    public void onSuccess(AddFavorite.ResponseValues response) {
                        Log.v(TAG, "[addFavorite.onSuccess] success");
                        isFavorite = true;
                        if (view == null) {
                            return;
                        }
                        view.updateFavorite(true);
                    }

                    @Override
                    public void onError(AddFavorite.ResponseValues response) {
                        Log.v(TAG, "[addFavorite.onError] failed");
                    }
                }
        );
    }

    @Override
    public void removeFavorite() {
        // On error only a log line is written and isFavorite stays unchanged.
        UseCaseHandler.getInstance().execute(
                new RemoveFavorite(),
                new RemoveFavorite.RequestValues(routeDetail),
                new UseCase.UseCaseCallback<RemoveFavorite.ResponseValues>() {
                    @Override
                    public void onSuccess(RemoveFavorite.ResponseValues response) {
                        Log.v(TAG, "[removeFavorite.onSuccess] success");
                        isFavorite = false;
                        if (view == null) {
                            return;
                        }
                        view.updateFavorite(false);
                    }

                    @Override
                    public void onError(RemoveFavorite.ResponseValues response) {
                        Log.v(TAG, "[removeFavorite.onError] failed");
                    }
                }
        );
    }

    @Override
    public void mapReady() {
        // Returns without marking the map ready when no view is attached.
        if (view == null) {
            return;
        }

        mapIsReady = true;

        // Replays the cached state that the callbacks skipped while the map was not ready.
        if (!variants.isEmpty()) {
            view.showVariantRoutes(variants);
        }

        view.showMapProgress(displayMapProgress);
        view.updateChart(isDifficulty, routeGraphData, true);
    }

    @Override
    public void downloadRoute(Context context) {

        // The bounds come from the graph coordinates, so nothing is stored without them.
        if (routeGraphData.isEmpty()) {
            return;
        }

        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        // The bounds span every coordinate of every graph segment.
        for (final RouteGraphProperty data : routeGraphData) {
            for (final Coordinate coordinate : data.coordinates()) {
                boundsBuilder.include(new LatLng(coordinate.latitude(), coordinate.longitude()));
            }
        }

        final LatLngBounds mapBounds = boundsBuilder.build();

        // Both the map region and the stored route use objectId as key; progress events go to
        // OfflineResultCallback, which ignores them, and completion goes to the lambda.
        OfflineHelper.INSTANCE.storeRoute(routeDetail.objectId(),
                mapBounds,
                routeDetail,
                routeGraphData,
                new OfflineResultCallback(),
                success -> {
                    if (success) {
                        if (view != null) {
                            view.savedRouteSuccessful();
                        }
                        // Rechecking updates isDownloaded and the view from the stored state
                        // rather than assuming success.
                        checkRouteForOffline();
                    } else {
                        if (view == null) {
                            Log.e(TAG, "[AddOfflineRoute.onError] view is null.");
                            return null;
                        }
                        view.showDownloadError();
                    }
                    return null;
                });
    }

    @Override
    public void removeOfflineRoute() {
        // Map region and database entry both carry the objectId (see downloadRoute). As for
        // offline trips, the entry is removed only after the map data is gone.
        OfflineHelper.INSTANCE.deleteMap(routeDetail.objectId(), success -> {
            // If deleting the map fails, the database entry stays and no state is refreshed.
            if (!success) return null;
            UseCaseHandler.getInstance().execute(new RemoveOfflineRoute(), new RemoveOfflineRoute.RequestValues(routeDetail.objectId()),
                    new UseCase.UseCaseCallback<RemoveOfflineRoute.ResponseValues>() {
                        @Override
                        public void onSuccess(RemoveOfflineRoute.ResponseValues response) {
                            // Both outcomes recheck, so isDownloaded follows the actual stored
                            // state.
                            checkRouteForOffline();
                        }

                        @Override
                        public void onError(RemoveOfflineRoute.ResponseValues response) {
                            checkRouteForOffline();
                        }
                    });
            return null;
        });
    }

    @Override
    public void createGpxFile() {

        // Export passes true and sharing passes false as the fourth argument; results return
        // through gpxCallback.
        final RouteGpxHelper gpxHelper = new RouteGpxHelper(
                routeDetail,
                routeGraphData,
                variants,
                true,
                gpxCallback);
        gpxHelper.exportGpxFile();
    }

    @Override
    public void shareGpxFile() {

        final RouteGpxHelper gpxHelper = new RouteGpxHelper(
                routeDetail,
                routeGraphData,
                variants,
                false,
                gpxCallback);
        gpxHelper.getGpxFileForSharing();
    }

    @Override
    public void deleteSharedFileIfNecessary() {
        // Only the most recent shared file is tracked; earlier ones are not deleted here.
        if (sharedFile != null) {
            boolean success = sharedFile.delete();
            Log.v(TAG, "[deleteSharedFileIfNecessary] deleted shared file successful " + success);
        }
    }

    @Override
    public void takeView(RouteDetailContract.View view) {
        // Replays cached favorite, offline, variant and image state; the chart is redrawn only by
        // mapReady, setGraphData or a load.
        this.view = view;
        view.updateFavorite(isFavorite);
        view.updateDownloaded(isDownloaded);
        if (!variants.isEmpty()) {
            view.showVariantRoutes(variants);
        }

        view.showRouteImages(routeImages);
    }

    @Override
    public void dropView() {
        // Only the graph load is cancelled; other pending use cases still update the fields, which
        // takeView replays later.
        this.view = null;

        if (graphDataUseCase != null) {
            graphDataUseCase.cancel(true);
        }
    }

    /**
     * Every progress event of the offline download is ignored; only the completion lambda in
     * downloadRoute reacts.
     */
    private class OfflineResultCallback implements OfflineMapResultReceiver.ResultReceiverCallback {

        @Override
        public void onProgressUpdated(Bundle resultData) {
            // ignored
        }

        @Override
        public void onStarted(Bundle resultData) {
            // ignored
        }

        @Override
        public void onSuccess(Bundle resultData) {
            // ignored
        }

        @Override
        public void onError(Bundle resultData) {
            // ignored
        }

        @Override
        public void onCancelled(Bundle resultData) {
            // ignored
        }

        @Override
        public void waitingForDownload(Integer position, String uniqueId) {
            // ignored
        }
    }
}
