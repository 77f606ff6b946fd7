/*
 * Shows route markers on the home map. The fragment builds a RouteHomePresenter and a view
 * delegate from ShowingRoutesFactory, then asks the presenter to load routes for the visible
 * region and zoom. Each load happens 700 ms after the camera settles or the screen resumes. Map
 * taps, rendered routes and info-window taps travel from the view delegate's callback to the
 * presenter. The presenter sends route data back through the View methods, which forward it to the
 * view delegate. The presenter holds this view only from onResume until onPause.
 */
package at.vao.radlkarte.feature.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.shared.routes.ShowingRoutesContract;
import at.vao.radlkarte.feature.shared.routes.ShowingRoutesFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;

public class RouteHomeFragment extends BaseHomeFragment implements
  RouteHomeContract.View {

  private final RouteHomeContract.Presenter presenter;

  @BindView(R.id.progress_routes)
  protected ProgressBar routesProgress;

  private ShowingRoutesContract.ViewDelegate showingRoutesDelegate;

  /**
   * Handler and runnable are shared by onResume and onCameraIdle, so removeCallbacks can cancel a
   * pending load before a new one is posted.
   */
  private final Handler loadRouteMarkersHandler;
  private final Runnable loadRouteMarkersRunnable;
  /**
   * When true, the next camera idle skips the base class's idle handling; onCameraIdle then clears
   * it.
   */
  private boolean isInitialMapMove;

  private ShowingRoutesContract.ViewDelegate.Callback callback = new ShowingRoutesContract.ViewDelegate.Callback() {
    @Override
    public void onRouteClicked(List<Feature> clickedFeatures, boolean isClickFromPolyline, LatLng clickedPosition) {
      presenter.handleRouteClick(clickedFeatures, isClickFromPolyline, clickedPosition);
    }

    @Override
    public void onRoutesRendered(FeatureCollection routesCollection) {
      Context context = getContext();
      if (context != null) {
        presenter.generateInfoWindows(context, routesCollection);
      }
    }

    @Override
    public void onInfoWindowClicked(Feature clickedFeature) {
      presenter.handleRouteInfoWindowClick(clickedFeature);
    }

    @Override
    public void onMapPointClicked(LatLng clickedPosition) {
      // This fragment stops receiving map clicks before the tapped point is stored, drawn and
      // reported to the presenter.
      mapboxMap.removeOnMapClickListener(RouteHomeFragment.this);

      RouteHomeFragment.this.clickedPosition = clickedPosition;
      drawClickedPosition(clickedPosition);

      presenter.onClickedPointOnMap(clickedPosition);
    }
  };

  public RouteHomeFragment() {
    isInitialMapMove = true;
    loadRouteMarkersHandler = new Handler();
    presenter = new RouteHomePresenter(RadlkarteApplication.get().navigator(), RadlkarteApplication.get().repository(),
      new ShowingRoutesFactory(true).getPresenterDelegate());

    // The runnable reads mapboxMap only when it runs, so it is posted only once a map exists: from
    // onResume after a null check, or from a camera idle event.
    loadRouteMarkersRunnable = () -> presenter.loadRoutes(mapboxMap.getProjection().getVisibleRegion(true).latLngBounds,
      mapboxMap.getCameraPosition().zoom);
  }

  public static RouteHomeFragment newInstance() {
    return new RouteHomeFragment();
  }

  @Nullable
  @Override
  public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    android.view.View view = inflater.inflate(R.layout.fragment_route_home, container, false);
    ButterKnife.bind(this, view);

    setupScreenProperties();

    mapView.onCreate(savedInstanceState);
    mapView.getMapAsync(this);

    // onMapReady hands the map to this delegate, so the delegate has to exist by then.
    showingRoutesDelegate = new ShowingRoutesFactory(true).getViewDelegate(callback);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reset on every resume, so the first camera idle after returning is treated as the initial
    // move.
    isInitialMapMove = true;

    presenter.takeView(this);

    if (mapboxMap != null) {
      // The load is scheduled only after the map style is available.
      mapboxMap.getStyle(style -> loadRouteMarkersHandler.postDelayed(loadRouteMarkersRunnable, 700));
    }
  }

  @Override
  public void onPause() {
    // The presenter drops its view first, so delegate results that arrive while paused are not
    // pushed to this fragment.
    presenter.dropView();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onCameraIdle() {
    // Only the first idle after a resume bypasses the base handling; every later idle goes through
    // super.
    if (!isInitialMapMove) {
      super.onCameraIdle();
    }

    isInitialMapMove = false;

    // Debounces loads: idles at 0 ms and 300 ms cancel and re-post the runnable, so a single load
    // runs at 1000 ms.
    loadRouteMarkersHandler.removeCallbacks(loadRouteMarkersRunnable);
    loadRouteMarkersHandler.postDelayed(loadRouteMarkersRunnable, 700);
  }

  @OnClick(R.id.action_route_filter)
  void clickedRouteFilter() {
    presenter.showRouteFilter();
    // Routes are removed from the map before the filter screen opens.
    showingRoutesDelegate.clearRoutes();
  }

  @Override
  public void setRoutesToMap(FeatureCollection routesCollection, boolean showPolylines, FeatureCollection polylineCollection) {
    Context context = getContext();
    // Route data that arrives after the fragment has detached, or before the map is ready, is
    // dropped.
    if (context == null || mapboxMap == null) {
      return;
    }

    showingRoutesDelegate.setRoutesToMap(context, routesCollection, showPolylines, polylineCollection);
  }

  @Override
  public void showRoutesProgress(boolean show) {
    routesProgress.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void noRoutesFound() {
  }

  @Override
  public void onMapReady(@NonNull MapboxMap mapboxMap) {
    super.onMapReady(mapboxMap);
    showingRoutesDelegate.initMapbox(mapboxMap);
  }

  @Override
  public boolean onMapClick(@NonNull LatLng point) {
    // If the base class returns false, the click counts as handled and route hit-testing is
    // skipped; otherwise the view delegate decides.
    if (!super.onMapClick(point)) {
      return true;
    }

    Context context = getContext();
    if (context == null) {
      return false;
    }

    return showingRoutesDelegate.onMapClick(context, point);
  }

  @Override
  public void updateSelectedRouteSource(FeatureCollection routesCollection, Feature clickedRouteFeature, boolean isClickFromPolyline) {
    showingRoutesDelegate.updateSelectedRouteSource(routesCollection, clickedRouteFeature, isClickFromPolyline);
  }

  @Override
  public void showMultipleRoutesBottomSheet(List<Feature> routeFeatures) {
    showingRoutesDelegate.showMultipleRoutesBottomSheet(routeFeatures);
  }
}
