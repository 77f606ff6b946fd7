/*
 * Shows a map screen from which the user starts a freestyle tracking session, and loads routes for
 * the visible map area. onCreateView binds the views, builds the presenter and route delegate and
 * requests the map; onMapReady then loads the style, adds raster layers, limits the camera and
 * sets up location, scale bar and compass. Each time the camera stops, a route load is scheduled
 * through a debounced runnable that asks the presenter for routes in the visible bounds, and the
 * presenter answers through the View methods, which pass the routes to the shared route delegate.
 * The start button opens the tracking activity only after a user location has centered the map, as
 * recorded in locationInitialized. Route loading and location lookup each set their own flag, and
 * the two flags share one progress bar.
 */
package at.vao.radlkarte.feature.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.common.TileSetHelper;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.feature.freestyle.tracking.FreestyleActivity;
import at.vao.radlkarte.feature.shared.routes.ShowingRoutesContract;
import at.vao.radlkarte.feature.shared.routes.ShowingRoutesFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.pluginscalebar.ScaleBarOptions;
import com.mapbox.pluginscalebar.ScaleBarPlugin;

import java.util.HashMap;
import java.util.List;

public class StartFreestyleFragment extends Fragment implements StartFreestyleContract.View {

  private static final String TAG = StartFreestyleFragment.class.getSimpleName();
  private static final String FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source";
  private static final String FOREIGN_COUNTRIES = "foreign-countries";
  private static final String BASEMAP_SOURCE = "basemap-source";

  @BindView(R.id.map_view)
  protected MapView mapView;

  @BindView(R.id.progress_bar)
  protected ProgressBar progressBar;

  private StartFreestyleContract.Presenter presenter;
  private MapboxMap mapboxMap;
  /**
   * Stays null unless the window draws under the status bar; when null, callers keep the map's
   * existing top padding instead.
   */
  private Integer statusBarHeight;
  /**
   * Passed to TileSetHelper to choose which restriction bounds limit the camera target.
   */
  private final int tileset = 0;

  private ShowingRoutesContract.ViewDelegate showingRoutesDelegate;
  private boolean locationInitialized = false;
  /**
   * Boxed flags, combined in updateProgressBar so the bar stays visible while either operation is
   * still running.
   */
  private Boolean isRoutesOperationInProgress = false;
  private Boolean isLocationEngineInProgress = false;

  /**
   * Runs on the main looper so the runnable can touch the map; it is only posted after mapboxMap
   * is set, which the runnable needs because it dereferences mapboxMap.
   */
  private Handler loadRouteMarkersHandler = new Handler(Looper.getMainLooper());
  private Runnable loadRouteMarkersRunnable = new Runnable() {
    @Override
    public void run() {
      // Sends the bounds of the visible region (padding included) and the current zoom, so the
      // presenter loads routes only for what is on screen.
      presenter.loadRoutes(mapboxMap.getProjection().getVisibleRegion(true).latLngBounds, mapboxMap.getCameraPosition().zoom);
    }
  };

  public StartFreestyleFragment() {
    // Required empty public constructor
  }

  public static StartFreestyleFragment newInstance() {
    return new StartFreestyleFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_start_freestyle, container, false);
    ButterKnife.bind(this, view);
    // The same boolean goes to both the presenter and the route factory so that both agree on
    // whether routes are supported.
    Boolean hasRouteSupport = requireContext().getResources().getBoolean(R.bool.has_route_support);

    presenter = new StartFreestylePresenter(hasRouteSupport);

    mapView.onCreate(savedInstanceState);
    // onMapReady is called later, after this method has returned, so mapboxMap is still null
    // during the rest of onCreateView.
    mapView.getMapAsync(this);

    // The callback field is already non-null here because field initializers run during
    // construction, before onCreateView.
    showingRoutesDelegate = new ShowingRoutesFactory(hasRouteSupport).getViewDelegate(callback);
    setupScreenProperties();

    return view;
  }

  void setupScreenProperties() {
    if (getActivity() == null) {
      return;
    }
    // FLAG_LAYOUT_NO_LIMITS lets content extend under the status bar, so only then is the status
    // bar height kept for padding and for the scale bar margin.
    int flags = getActivity().getWindow().getAttributes().flags;
    int hex = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    if ((flags & hex) != 0) {
      statusBarHeight = new Window().util().getStatusBarHeight();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    mapView.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();

    // On the first resume mapboxMap is usually still null and this returns early; onMapReady calls
    // it again once the style has loaded.
    showUserLocation();

    presenter.takeView(this);

    if (mapboxMap != null) {
      // getStyle defers the callback until the style has loaded, so routes are not requested
      // against a map without layers.
      mapboxMap.getStyle(style -> {
        loadRouteMarkersHandler.postDelayed(loadRouteMarkersRunnable, 700);
      });
      // Re-registers the listener that onPause removed, so clicks reach the route delegate only
      // while the fragment is resumed.
      mapboxMap.addOnMapClickListener(this);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.dropView();

    if (mapboxMap != null) {
      mapboxMap.removeOnMapClickListener(this);
    }
    // Cancels any pending route load so the presenter is not asked for routes after its view has
    // been dropped.
    loadRouteMarkersHandler.removeCallbacks(loadRouteMarkersRunnable);
    // The map view is paused whether or not the style has loaded.
    mapView.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    mapView.onStop();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // mapView is only bound once a view has been created, so this guard avoids calling into an
    // unbound map view.
    if (getView() != null) {
      mapView.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Ties the map's destruction to the view rather than to the fragment, matching onCreateView,
    // where the map is created.
    mapView.onDestroy();
  }

  @Override
  public void onMapReady(@NonNull MapboxMap mapboxMap) {
    this.mapboxMap = mapboxMap;

    mapboxMap.addOnMapClickListener(this);

    showingRoutesDelegate.initMapbox(mapboxMap);

    // Gives the map an initial target before the style and the user location are available.
    mapboxMap.setCameraPosition(new CameraPosition.Builder()
        .target(MapboxHelper.AUSTRIA_CENTER_POSITION)
        .build());

    Context context = getContext();
    // With no context the style, padding, compass settings and camera idle listener are all
    // skipped, so route loading never starts for this map.
    if (context == null) {
      return;
    }

    mapboxMap.setStyle(new Style.Builder().fromUri(getString(R.string.style_file_url)), style -> {
      // Index 0 draws the basemap beneath every other layer; the foreign countries layer is then
      // added below it.
      style.addLayerAt(
          new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE),
          0
      );
      addForeignCountries(style);
      // Prevents the user from zooming out past level 5.
      mapboxMap.setMinZoomPreference(5);
      mapboxMap.setLatLngBoundsForCameraTarget(TileSetHelper.getRestrictionBounds(getContext(), tileset));

      // Enable Location Component
      enableLocationComponent(style);
      enableScaleBar();
      // Runs only after the style is loaded, which the location component activation inside
      // showUserLocation needs.
      showUserLocation();
    });

    int[] padding = mapboxMap.getPadding();
    // Only the top padding changes; for example, with a status bar height of 63 the top becomes 63
    // and left, right and bottom keep their current values.
    mapboxMap.setPadding(
        padding[0],
        statusBarHeight != null ? statusBarHeight : padding[1],
        padding[2],
        padding[3]);

    mapboxMap.getUiSettings().setCompassGravity(Gravity.BOTTOM | Gravity.START);
    // Moves the compass to the bottom start corner with margin_4 at the start and margin_16 at the
    // bottom, keeping the existing top and end margins.
    mapboxMap.getUiSettings().setCompassMargins(
        Math.round(getResources().getDimensionPixelSize(R.dimen.margin_4)),
        mapboxMap.getUiSettings().getCompassMarginTop(),
        mapboxMap.getUiSettings().getCompassMarginRight(),
        Math.round(getResources().getDimensionPixelSize(R.dimen.margin_16))
    );
    mapboxMap.getUiSettings().setLogoEnabled(false);
    mapboxMap.getUiSettings().setAttributionGravity(Gravity.BOTTOM | Gravity.END);
    // Each camera stop restarts the debounce in onCameraIdle, so panning leads to route loads.
    mapboxMap.addOnCameraIdleListener(this);
  }

  @Override
  public boolean onMapClick(@NonNull LatLng point) {
    Context context = getContext();
    if (context != null) {
      // The delegate decides whether the click hit a route; returning its result tells the map
      // whether the click was handled.
      return showingRoutesDelegate.onMapClick(context, point);
    }
    return false;
  }

  private void addForeignCountries(Style style) {
    Context context = getContext();
    if (context == null) {
      return;
    }
    style.addSource(
        new RasterSource(
            FOREIGN_COUNTRIES_SOURCE,
            TileSetHelper.getVaoAuslandTileSet(context),
            TileSetHelper.getVaoAuslandTileSize(context))
    );

    RasterLayer foreignCountriesLayer = new RasterLayer(FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE);
    foreignCountriesLayer.setSourceLayer(BASEMAP_SOURCE);
    // Placed below the basemap layer, so foreign country tiles draw underneath the basemap layer.
    style.addLayerBelow(foreignCountriesLayer, BASEMAP_SOURCE);
  }

  private void enableScaleBar() {
    if (getContext() == null) {
      return;
    }
    ScaleBarPlugin scaleBarPlugin = new ScaleBarPlugin(mapView, mapboxMap);
    ScaleBarOptions options =
        new ScaleBarOptions(getContext())
            .setTextColor(R.color.lightGrey)
            .setTextSize(R.dimen.text_16)
            .setTextBarMargin(R.dimen.margin_4)
            .setMetricUnit(true);

    // The scale bar's top margin follows the same rule as the map padding: the status bar height
    // when known, otherwise the map's current top padding.
    scaleBarPlugin.create(options.setMarginTop((float) (statusBarHeight != null
        ? statusBarHeight
        : mapboxMap.getPadding()[1])));
  }

  /**
   * Does nothing unless the context and map exist, location permission is granted and GPS is on;
   * on success the camera zooms to 14 on the user and locationInitialized becomes true.
   */
  private void enableLocationComponent(Style loadedMapStyle) {
    // Check if permissions are granted and GPS is enabled
    if (getContext() != null && mapboxMap != null && PermissionsManager.areLocationPermissionsGranted(getContext())
            && LocationProvider.get().isGpsEnabled()) {

      // Get an instance of the component
      LocationComponent locationComponent = mapboxMap.getLocationComponent();

      // Activate with a built LocationComponentActivationOptions object
      locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(getContext(), loadedMapStyle).build());

      // Enable to make component visible
      locationComponent.setLocationComponentEnabled(true);

      // Only this branch shows the progress bar; the else branch merely hides it once the delayed
      // check has run.
      if (locationComponent.getLocationEngine() != null) {

        //Show progress bar
        updateLocationProgressBar(true);

        locationComponent.getLocationEngine().getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
          @Override
          public void onSuccess(LocationEngineResult result) {

            //Update progress bar
            updateLocationProgressBar(false);

            // Ignores the result and reads the component's last known location; if that is null,
            // the camera stays where it is and the start button stays disabled.
            Location loc = locationComponent.getLastKnownLocation();

            if (loc != null) {
              locationInitialized = true;
              mapboxMap.setCameraPosition(new CameraPosition.Builder()
                      .target(new LatLng(loc.getLatitude(), loc.getLongitude()))
                      .zoom(14d)
                      .build());
            }
          }

          @Override
          public void onFailure(Exception exception) {
            //Update progress bar
            updateLocationProgressBar(false);
          }
        });
      } else {
        //Create handler to check if locationEngine has been initialized in another 500ms
        new Handler().postDelayed(() -> {
          // A single retry 500 ms later; if no location is known by then, nothing else tries again
          // from this method.
          Location loc = locationComponent.getLastKnownLocation();

          if (loc != null) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(loc.getLatitude(), loc.getLongitude()))
                    .zoom(14d)
                    .build());
            locationInitialized = true;
          }

          //Update progress bar
          updateLocationProgressBar(false);
        }, 500);
      }
    }
  }

  @OnClick(R.id.action_start)
  protected void onClickStart() {
    // Clicks before any location has centered the map are ignored without feedback.
    if (locationInitialized) {
      RadlkarteApplication.get().navigator().startActivity(FreestyleActivity.class, null);
    }
  }

  private void updateLocationProgressBar(boolean visible) {
    isLocationEngineInProgress = visible;
    updateProgressBar();
  }

  private void showUserLocation() {
    // Returns early until the map is ready, which is why onMapReady's style callback calls this
    // again.
    if (mapboxMap == null || getContext() == null) {
      return;
    }

    // Warns that GPS is off; the else branch below then shows the city bounds instead of the user
    // location.
    if (PermissionsManager.areLocationPermissionsGranted(getContext())
        && !LocationProvider.get().isGpsEnabled()) {
      Toast.makeText(getContext(), getString(R.string.home_gps_deactivated), Toast.LENGTH_SHORT).show();
    }

    if (PermissionsManager.areLocationPermissionsGranted(getContext())
        && LocationProvider.get().isGpsEnabled()) {

      // Activates the component only once, using the map's current style.
      if (!mapboxMap.getLocationComponent().isLocationComponentActivated()) {
        LocationComponentOptions locationComponentOptions = LocationComponentOptions.builder(getContext()).build();
        LocationComponentActivationOptions locationComponentActivationOptions =
            LocationComponentActivationOptions.builder(getContext(), mapboxMap.getStyle())
                .locationComponentOptions(locationComponentOptions)
                .build();
        mapboxMap.getLocationComponent().activateLocationComponent(
            locationComponentActivationOptions);
      }

      // Fallback order: the component's last known location, then LocationProvider's cached
      // location, then an asynchronous request for the current location.
      Location loc = mapboxMap.getLocationComponent().getLastKnownLocation();

      if (loc == null) {
        if (LocationProvider.get().getLastLocation() == null) {
          LocationProvider.get().getCurrentLocation(location -> {
            if (location != null) {
              mapboxMap.setCameraPosition(new CameraPosition.Builder()
                  .target(new LatLng(location.getLatitude(), location.getLongitude()))
                  .zoom(14d)
                  .build());
              locationInitialized = true;
            } else {
              // With no location at all, the camera animates to the box spanned by the two city
              // corner constants.
              LatLngBounds.Builder builder = new LatLngBounds.Builder();
              builder.include(MapboxHelper.APP_CITY_NORTH_EAST);
              builder.include(MapboxHelper.APP_CITY_SOUTH_WEST);
              // Padding is margin_32 in pixels, or 32 pixels if the fragment has lost its context
              // by the time the callback runs.
              mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                  getContext() != null
                      ? (int) getResources().getDimension(R.dimen.margin_32)
                      : 32), new MapboxMap.CancelableCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFinish() {
                  Location loc = new Location("location");
                  loc.setLatitude(mapboxMap.getCameraPosition().target.getLatitude());
                  loc.setLongitude(mapboxMap.getCameraPosition().target.getLongitude());
                }
              });
            }
          });
          // The camera is set inside the asynchronous callback, so returning here stops the code
          // below from reading the null loc.
          return;
        } else {
          // Uses the provider's cached location when the location component has none.
          loc = LocationProvider.get().getLastLocation();
        }
      }

      mapboxMap.setCameraPosition(new CameraPosition.Builder()
          .target(new LatLng(loc.getLatitude(), loc.getLongitude()))
          .zoom(14d)
          .build());
      // Set only when the camera has been centered on a real location, which is what allows
      // onClickStart to proceed.
      locationInitialized = true;
    } else {
      //Inside the city
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      builder.include(MapboxHelper.APP_CITY_NORTH_EAST);
      builder.include(MapboxHelper.APP_CITY_SOUTH_WEST);
      // Reached when permission is missing or GPS is off; locationInitialized is not changed, so
      // the start button does nothing.
      mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), getContext() != null ? (int) getResources().getDimension(R.dimen.margin_32) : 32), new MapboxMap.CancelableCallback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {
          Location loc = new Location("location");
          loc.setLatitude(mapboxMap.getCameraPosition().target.getLatitude());
          loc.setLongitude(mapboxMap.getCameraPosition().target.getLongitude());
        }
      });
    }
  }

  @Override
  public void noRoutesFound() {
    Log.d(TAG, "noRoutesFound()");
  }

  @Override
  public void showRoutesProgress(boolean visible) {
    Log.d(TAG, "showRoutesProgress(" + visible + ")");
    // Only changes this flag; the location flag is kept, so the bar hides only once both
    // operations are finished.
    isRoutesOperationInProgress = visible;
    updateProgressBar();
  }

  @Override
  public void setRoutesToMap(FeatureCollection routesCollection, boolean showPolylines, FeatureCollection polylineCollection) {
    Context context = getContext();
    // Skips rendering when the fragment is detached or the map is not ready yet.
    if (context != null && mapboxMap != null) {
      showingRoutesDelegate.setRoutesToMap(context, routesCollection, showPolylines, polylineCollection);
    }
  }

  @Override
  public void addGeneratedInfoWindows(HashMap<String, Bitmap> imageMap) {
    try {
      // The images are added once the style has loaded; any exception, such as one thrown while
      // mapboxMap is still null, is printed and not rethrown.
      mapboxMap.getStyle(style -> style.addImages(imageMap));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCameraIdle() {
    // Debounce: removing the pending runnable before posting means a run of camera stops leads to
    // one route load, 700 ms after the last stop.
    loadRouteMarkersHandler.removeCallbacks(loadRouteMarkersRunnable);
    loadRouteMarkersHandler.postDelayed(loadRouteMarkersRunnable, 700);
  }

  @Override
  public void updateSelectedRouteSource(FeatureCollection featureCollection, Feature feature, boolean clickedOnPolyline) {
    showingRoutesDelegate.updateSelectedRouteSource(featureCollection, feature, clickedOnPolyline);
  }

  @Override
  public void showMultipleRoutesBottomSheet(List<Feature> routeFeatures) {
    showingRoutesDelegate.showMultipleRoutesBottomSheet(routeFeatures);
  }

  public void updateProgressBar() {
    // Both flags start as false, so the bar is hidden until one operation reports that it is in
    // progress.
    Boolean isOperationInProgress = isRoutesOperationInProgress || isLocationEngineInProgress;

    progressBar.setVisibility(isOperationInProgress ? View.VISIBLE : View.GONE);
  }

  /**
   * Passes the delegate's map events to the presenter; plain map point clicks are ignored.
   */
  private final ShowingRoutesContract.ViewDelegate.Callback callback = new ShowingRoutesContract.ViewDelegate.Callback() {
    @Override
    public void onMapPointClicked(LatLng point) {
    }

    @Override
    public void onRouteClicked(List<Feature> features, boolean clickedOnPolyline, @Nullable LatLng clickPosition) {
      presenter.handleRouteClick(features, clickedOnPolyline, clickPosition);
    }

    @Override
    public void onRoutesRendered(@NonNull FeatureCollection routes) {
      Context context = getContext();
      // Info windows are only generated while a context is available, since the presenter needs
      // it.
      if (context != null) {
        presenter.generateInfoWindows(context, routes);
      }
    }

    @Override
    public void onInfoWindowClicked(Feature feature) {
      presenter.handleRouteInfoWindowClick(feature);
    }
  };
}
