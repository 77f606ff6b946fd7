/*
 * Presents routes on the home map by passing work to a shared route PresenterDelegate and relaying
 * its results to the attached view. takeView stores the view and rereads the route filter from the
 * repository. loadRoutes and handleRouteClick pass the filter or the click to the delegate,
 * together with a callback that forwards results only while a view is attached. dropView stops the
 * delegate and detaches the view, so any later results are discarded.
 */
package at.vao.radlkarte.feature.home;

import android.os.Bundle;

import at.vao.radlkarte.application.RadlkarteUiNavigator;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.feature.filter.FilterActivity;
import at.vao.radlkarte.feature.shared.routes.ShowingRoutesContract;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;

class RouteHomePresenter extends HomePresenter implements
  RouteHomeContract.Presenter {

  private final RadlkarteUiNavigator navigator;
  private final RadlkarteRepository repository;

  /**
   * Null before the first takeView and after each dropView; every use checks for that.
   */
  private RouteHomeContract.View view;

  /**
   * Read from the repository on each takeView and sent with every load and to the filter screen.
   */
  private RouteFilter filter;

  private final ShowingRoutesContract.PresenterDelegate showingRoutesDelegate;

  /**
   * Each method checks the view because delegate results can arrive after dropView.
   */
  private final ShowingRoutesContract.PresenterDelegate.Callback showingRoutesDelegateCallback = new ShowingRoutesContract.PresenterDelegate.Callback() {
    @Override
    public void setRoutesToMap(FeatureCollection routesCollection, boolean showPolylines, FeatureCollection polylineCollection) {
      if (view != null) {
        view.setRoutesToMap(routesCollection, showPolylines, polylineCollection);
      }
    }

    @Override
    public void noRoutesFound() {
      if (view != null) {
        view.noRoutesFound();
      }
    }

    @Override
    public void showRoutesProgress(boolean show) {
      if (view != null) {
        view.showRoutesProgress(show);
      }
    }

    @Override
    public void updateSelectedRouteSource(FeatureCollection routesCollection, Feature clickedRouteFeature, boolean isClickFromPolyline) {
      if (view != null) {
        view.updateSelectedRouteSource(routesCollection, clickedRouteFeature, isClickFromPolyline);
      }
    }

    @Override
    public void showMultipleRoutesBottomSheet(List<Feature> routeFeatures) {
      if (view != null) {
        view.showMultipleRoutesBottomSheet(routeFeatures);
      }
    }
  };

  RouteHomePresenter(final RadlkarteUiNavigator navigator,
                     final RadlkarteRepository repository,
                     final ShowingRoutesContract.PresenterDelegate showingRoutesDelegate) {

    this.showingRoutesDelegate = showingRoutesDelegate;
    this.navigator = navigator;
    this.repository = repository;
  }

  @Override
  public void loadRoutes(LatLngBounds latLngBounds, double zoom) {
    // No load starts while no view is attached.
    if (view == null) {
      return;
    }

    showingRoutesDelegate.loadRoutes(filter, latLngBounds, zoom, showingRoutesDelegateCallback);
  }

  @Override
  public void showRouteFilter() {
    // The delegate's routes and collection are cleared before the filter screen opens; the filter
    // is read again on the next takeView.
    showingRoutesDelegate.clearRoutes();
    showingRoutesDelegate.setRoutesCollection(null);

    Bundle bundle = new Bundle();
    // The current filter, which may be null, is passed to FilterActivity under "key-routeFilter".
    bundle.putSerializable("key-routeFilter", filter);

    navigator.startActivity(FilterActivity.class, bundle);
  }

  @Override
  public void handleRouteClick(List<Feature> clickedRouteFeatures, boolean isClickFromPolyline, LatLng clickedPosition) {
    if (view == null) {
      return;
    }

    showingRoutesDelegate.handleRouteClick(clickedRouteFeatures, isClickFromPolyline, clickedPosition, showingRoutesDelegateCallback);
  }

  @Override
  public void handleRouteInfoWindowClick(Feature clickedFeature) {
    showingRoutesDelegate.handleRouteInfoWindowClick(clickedFeature);
  }

  @Override
  public void takeView(RouteHomeContract.View view) {
    super.takeView(view);

    this.view = view;

    // Rereading the filter on every attach lets filter changes made on the filter screen apply to
    // the next load.
    filter = repository.getRoutesFilter();
  }

  @Override
  public void dropView() {
    // The delegate is stopped before the view is cleared.
    showingRoutesDelegate.drop();

    view = null;
  }

}
