/*
 * Declares the two sides of the route detail screen. Presenter holds the inputs and actions, from
 * route details and graph data to favourites, GPX export, downloads and navigation. View holds the
 * outputs it drives, such as progress, images, chart, favourite and download state, and error
 * messages.
 */
package at.vao.radlkarte.feature.routedetail;

import android.content.Context;

import at.vao.radlkarte.data.source.remote.route_image.RouteImageEntity;
import at.vao.radlkarte.domain.interfaces.RouteComplete;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.io.File;
import java.util.List;

public interface RouteDetailContract {

    /**
     * Extends BasePresenter bound to View, so one presenter type serves one view type. None of its
     * actions return a value, so their outcomes come back through View methods.
     */
    interface Presenter extends BasePresenter<View> {

        void setRouteDetail(RouteProperty route);

        void setGraphData(List<RouteGraphProperty> graphData);

        void mapReady();

        void addFavorite();

        void removeFavorite();

        void createGpxFile();

        void shareGpxFile();

        void deleteSharedFileIfNecessary();

        void loadRouteGraphData(String routeId, String category);

	    void navigateSingletrail(boolean navigateOnRadlkarte);

	    void downloadRoute(Context context);

        void removeOfflineRoute();

        void onNavigateSelected();

        void onArrivalSelected();

        void onChartOptionSelected(boolean drawDifficulty);
    }

    interface View extends BaseView<Presenter> {

        void showProgress(boolean show);

        void showVariantRoutes(List<RouteComplete> routes);

        void updateDownloaded(boolean downloaded);

        void showRouteImages(List<RouteImageEntity> imageUrls);

        void updateFavorite(boolean favorite);

        void updateChart(boolean fromLastRun, List<RouteGraphProperty> graphData, boolean drawSurface);

        void showMapProgress(boolean show);

        void mapEmpty(String description);

        void shareGpxFile(File gpxFile);

        void gpxFileCreated(String routeName);

        void gpxFileNotCreated(String routeName);

        void savedRouteSuccessful();

        void showGpsDisabled();

        void showDownloadError();

	    void showSingletrailNavigationDialog();
    }
}
