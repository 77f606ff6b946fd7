/*
 * Shows the app's home map in a Mapbox MapView and acts as the view for the home presenter.
 * onCreateView binds the views and starts loading the map, and onMapReady stores the map, loads a
 * base style and adds the selected rain radar and bike overlays. The start and resume steps also
 * bring the location component up and move the camera to the user. POI markers, the
 * selected-marker layer and info-window images come in through presenter callbacks, and map clicks
 * on those layers are handed back to the presenter. The presenter is attached in onResume and
 * detached in onPause, and mapboxMap stays null until the map is ready, so map work is either
 * guarded or deferred through getStyle callbacks.
 */
package at.vao.radlkarte.feature.home;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import at.vao.radlkarte.BaseMainActivity;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.LayerSelectionHelper;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.common.TileSetHelper;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.feature.home.layer_selection.LayerSelectionBottomSheetDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.pluginscalebar.ScaleBarOptions;
import com.mapbox.pluginscalebar.ScaleBarPlugin;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;

/**
 * Abstract base for the home map screen that implements the view side of HomeContract and receives
 * map-ready, map-click and camera-idle events from Mapbox. Overlay layers are rebuilt on demand by
 * removing them by id and adding them again, so the style holds one copy of each at a time.
 */
public abstract class BaseHomeFragment extends Fragment
	implements HomeContract.View, OnMapReadyCallback, MapboxMap.OnMapClickListener, MapboxMap.OnCameraIdleListener {

	private static final String TAG = "HomeFragment";
	/**
	 * Ids of style layers, sources and images. The overlay methods remove a layer and its source
	 * by these ids before adding them again, so each id must stay distinct within a style.
	 */
	private static final String CLICKED_SYMBOL_LAYER = "clicked-marker-layer";
	private static final String CLICKED_SYMBOL_SOURCE = "clicked-marker-source";
	private static final String CLICKED_MARKER_IMAGE_SOURCE = "clicked-marker-image-source";
	private static final String POI_MARKER_LAYER = "poi-marker-layer";
	/**
	 * The POI markers and the bike overlay are inserted below this layer, which keeps them under
	 * the user location drawing.
	 */
	static final String LOCATION_COMPONENT_BACKGROUND_LAYER = "mapbox-location-background-layer";
	private static final String POI_MARKER_SOURCE = "poi-marker-source";
	private static final String POI_MARKER_IMAGE_SOURCE = "poi-marker-image-source";
	private static final String POI_INFO_WINDOW_LAYER = "poi-info-window-layer";
	private static final String POI_MARKER_SELECTED_LAYER = "poi-marker-selected-layer";
	private static final String POI_MARKER_SELECTED_SOURCE = "poi-marker-selected-source";
	private static final String RAIN_RADAR = "rain-radar";
	private static final String RAIN_RADAR_SOURCE = "rain-radar-source";
	private static final String BIKE_LAYER = "bike-layer";
	private static final String BIKE_LAYER_SOURCE = "bike-layer-source";
	private static final String BASEMAP_SOURCE = "basemap-source";
	private static final String BASEMAP_OVERLAY_SOURCE = "basemap-overlay-source";
	private static final String BASEMAP_OVERLAY = "basemap-overlay";
	private static final String FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source";
	private static final String FOREIGN_COUNTRIES = "foreign-countries";

	/**
	 * The presenter is obtained from HomePresenter.get(). It is attached to this view in onResume
	 * and dropped in onPause, so its view calls reach this fragment only between those two points.
	 */
	final HomeContract.Presenter presenter = HomePresenter.get();
	/**
	 * ButterKnife fills these fields in onCreateView, and they are null before that call.
	 */
	@BindView(R.id.mapView) protected MapView mapView;
	@BindView(R.id.refresh_layout) protected View refreshLayout;
	@BindView(R.id.status_bar_margin) protected View statusBarMargin;
	@BindView(R.id.group_rain_radar) protected Group rainRadarGroup;
	@BindView(R.id.seekbar_rain_radar_time) protected CrystalSeekbar rainRadarTimeSeekbar;
	@BindView(R.id.out_rain_radar_span_start) protected TextView rainRadarSpanStartOut;
	@BindView(R.id.out_rain_radar_span_end) protected TextView rainRadarSpanEndOut;
	@BindView(R.id.action_search_in_area) protected FloatingActionButton searchPoiInAreaAction;
	@BindView(R.id.action_bicycle_infrastructure_legend) protected ImageView actionBicycleInfrastructureLegend;

	/**
	 * When this position is non-null, onResume redraws its marker, because onPause removes the
	 * clicked-marker layer.
	 */
	LatLng clickedPosition;
	/**
	 * Set in onMapReady and null before it, which is why the lifecycle and location code check it
	 * before use.
	 */
	MapboxMap mapboxMap;
	/**
	 * Set to true when POIs are drawn and to false when the search-in-area button removes them. It
	 * decides whether that button hides the markers or loads new ones.
	 */
	boolean arePoisVisible = false;

	private ScaleBarPlugin scaleBarPlugin;
	/**
	 * Set only when the window draws under the status bar. When null, the map's top padding and
	 * the scale bar margin fall back to the map's current top padding.
	 */
	private Integer statusBarHeight;

	public BaseHomeFragment() { }

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The views must be inflated and bound before setupScreenProperties runs, because that
		// method writes to statusBarMargin.
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		ButterKnife.bind(this, view);

		setupScreenProperties();

		// The MapView gets onCreate with the saved state before getMapAsync. onMapReady is then
		// called back once the map exists.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);

		return view;
	}

	void setupScreenProperties() {
		// calculate status-bar margin/padding to move compass under status-bar
		if (getActivity() != null) {
			// The bitwise AND isolates FLAG_LAYOUT_NO_LIMITS. If that flag is set, the content
			// extends behind the status bar and needs the spacer.
			boolean isStatusBarTransparent = (getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0;
			if (isStatusBarTransparent) {
				statusBarHeight = new Window().util().getStatusBarHeight();
				// The status bar height can come back null, and in that case the spacer keeps the
				// height set by the layout.
				if (statusBarHeight != null) statusBarMargin.getLayoutParams().height = statusBarHeight;
			} else {
				// With an opaque status bar no spacer is needed, so it is removed from the layout.
				statusBarMargin.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view is attached before the map resumes so that presenter calls made during this
		// resume reach the fragment.
		presenter.takeView(this);
		mapView.onResume();

		// On the first resume the map is normally still loading and mapboxMap is null. This block
		// restores what onPause undid on later resumes: the click listener, the enabled location
		// component and the clicked marker.
		if (mapboxMap != null && getContext() != null) {
			if (PermissionsManager.areLocationPermissionsGranted(getContext()) && LocationProvider.get().isGpsEnabled()) {
				LocationComponent locationComponent = mapboxMap.getLocationComponent();
				// The component's own last fix is preferred, and LocationProvider's last location
				// is the fallback. If both are null, no location is sent.
				if (locationComponent.isLocationComponentActivated() && locationComponent.getLastKnownLocation() != null) {
					presenter.setUserLocation(locationComponent.getLastKnownLocation());
				} else if (LocationProvider.get().getLastLocation() != null) {
					Location lastLocation = LocationProvider.get().getLastLocation();
					presenter.setUserLocation(lastLocation);
				}
			}

			mapboxMap.addOnMapClickListener(this);
			if (mapboxMap.getLocationComponent().isLocationComponentActivated()) {
				mapboxMap.getLocationComponent().setLocationComponentEnabled(true);
			}

			if (this.clickedPosition != null) {
				drawClickedPosition(this.clickedPosition);
			}
		}

		// Runs on every resume. When the radar is selected, this resets the seekbar span to the
		// next two hours. Otherwise it hides the radar controls.
		loadRainRadar(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		mapView.onStart();
	}

	@Override
	public void onStop() {
		mapView.onStop();
		super.onStop();
	}

	/**
	 * If the map exists, enableLocationComponent runs once its style is loaded. Otherwise the map
	 * is requested again, and onMapReady goes on to load the style and zoom to the user.
	 */
	public void reloadLocation() {
		if (mapboxMap != null) {
			mapboxMap.getStyle(this::enableLocationComponent);
		} else {
			mapView.getMapAsync(this);
		}
	}

	@Override
	public void onPause() {
		// The view is dropped first so that presenter results arriving during teardown are not
		// delivered to a pausing fragment.
		presenter.dropView();
		mapView.onPause();
		if (mapboxMap != null) {
			mapboxMap.removeOnMapClickListener(this);
			if (mapboxMap.getLocationComponent().isLocationComponentActivated()) {
				mapboxMap.getLocationComponent().setLocationComponentEnabled(false);
			}
			// The clicked-marker layer is removed before its sources, because Mapbox does not
			// remove a source while a layer still uses it. onResume redraws the marker from
			// clickedPosition.
			mapboxMap.getStyle(
				style -> {
					style.removeLayer(CLICKED_SYMBOL_LAYER);
					style.removeSource(CLICKED_MARKER_IMAGE_SOURCE);
					style.removeSource(CLICKED_SYMBOL_SOURCE);
				});
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// mapView stays null if onCreateView never bound the views, so the call is guarded.
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onMapReady(@NonNull MapboxMap mapboxMap) {
		// Stored first because the style callbacks, listeners and lifecycle methods all read this
		// field.
		this.mapboxMap = mapboxMap;

		// move to defined position
		mapboxMap.setCameraPosition(new CameraPosition.Builder()
			.target(MapboxHelper.AUSTRIA_CENTER_POSITION)
			.build());

		// If the fragment is detached, the camera is still set but no style, scale bar, padding or
		// listeners are applied.
		if (getContext() == null) return;
		scaleBarPlugin = new ScaleBarPlugin(mapView, mapboxMap);

		// The style loads asynchronously. Its callback activates the location component, creates
		// the scale bar and, with true, moves the camera to the user.
		loadTileSet(true);

		// loadRainRadar and loadBikeLayer work through getStyle, so their layers are added once a
		// style has loaded. The camera bearing here is still 0, which both of them require.
		if (LayerSelectionHelper.INSTANCE.isRainRadarSelected()) {
			loadRainRadar(true);
		}
		if (LayerSelectionHelper.INSTANCE.isBikeLayerSelected()) {
			loadBikeLayer();
		}

		// take the status bar height into account as top padding
		int[] mapboxPadding = mapboxMap.getPadding();
		// Only the top padding changes. For example, padding [0,0,0,0] with a status bar height of
		// 63 px becomes [0,63,0,0]. Without a known height, the current top value is kept.
		mapboxMap.setPadding(mapboxPadding[0], statusBarHeight != null ? statusBarHeight : mapboxPadding[1], mapboxPadding[2], mapboxPadding[3]);

		// move compass to bottom left
		mapboxMap.getUiSettings().setCompassGravity(Gravity.START | Gravity.BOTTOM);
		// The compass gets margin_4 on the left and margin_32 at the bottom, and keeps its current
		// top and right margins.
		mapboxMap.getUiSettings().setCompassMargins(
			Math.round(getResources().getDimensionPixelSize(R.dimen.margin_4)),
			mapboxMap.getUiSettings().getCompassMarginTop(),
			mapboxMap.getUiSettings().getCompassMarginRight(),
			Math.round(getResources().getDimensionPixelSize(R.dimen.margin_32))
		);

		// move attribution to bottom left and disable logo
		mapboxMap.getUiSettings().setLogoEnabled(false);
		mapboxMap.getUiSettings().setAttributionGravity(Gravity.START | Gravity.BOTTOM);
		mapboxMap.getUiSettings().setAttributionMargins(
			Math.round(getResources().getDimensionPixelSize(R.dimen.margin_4)),
			mapboxMap.getUiSettings().getAttributionMarginTop(),
			mapboxMap.getUiSettings().getAttributionMarginRight(),
			mapboxMap.getUiSettings().getAttributionMarginBottom()
		);

		// Listeners are registered last. onPause and onResume later remove and re-add the click
		// listener.
		mapboxMap.addOnMapClickListener(this);
		mapboxMap.addOnCameraIdleListener(this);
	}

	/**
	 * Loads one of two styles. A satellite selection builds a raster style from the selected
	 * tileset index, and any other selection loads the style file URL. setStyle replaces the whole
	 * style, so runtime layers from the previous style are gone, and the callback re-adds the
	 * foreign countries, the zoom and bounds limits, the location component and the scale bar.
	 */
	private void loadTileSet(boolean zoomToUser) {
		if (getContext() == null) return;

		if (LayerSelectionHelper.INSTANCE.isSatelliteTypeSelected()) {
			mapboxMap.setStyle(new Style.Builder()
				.withSource(
					new RasterSource(BASEMAP_SOURCE,
						TileSetHelper.getTileSet(getContext(), LayerSelectionHelper.INSTANCE.getTileset()),
						TileSetHelper.getTileSize(getContext(), LayerSelectionHelper.INSTANCE.getTileset())
					)
				), style -> {

					// Index 0 puts the base raster at the bottom of the layer stack, and
					// addForeignCountries then places its layer below that.
					style.addLayerAt(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0);

					// The overlay uses the tileset one index above the selected one, and the
					// camera bounds use the one below it. For a selected index of 3, the overlay
					// comes from 4 and the bounds from 2.
					style.addSource(
						new RasterSource(BASEMAP_OVERLAY_SOURCE,
							TileSetHelper.getTileSet(getContext(), LayerSelectionHelper.INSTANCE.getTileset() + 1),
							TileSetHelper.getTileSize(getContext(), LayerSelectionHelper.INSTANCE.getTileset() + 1)
						)
					);
					RasterLayer overlayLayer = new RasterLayer(BASEMAP_OVERLAY, BASEMAP_OVERLAY_SOURCE);
					overlayLayer.setSourceLayer(BASEMAP_SOURCE);
					style.addLayerAbove(overlayLayer, BASEMAP_SOURCE);

					addForeignCountries(style);

					// Both branches apply minimum zoom 5 and camera target bounds, because a new
					// style is set on each call.
					mapboxMap.setMinZoomPreference(5);
					mapboxMap.setLatLngBoundsForCameraTarget(
						TileSetHelper.getRestrictionBounds(getContext(), LayerSelectionHelper.INSTANCE.getTileset() - 1)
					);
					// The location component has to be activated against the new style after each
					// style switch.
					enableLocationComponentForMapSwitch(style);
					enableScaleBar();
					if (zoomToUser) showUserLocation();
				});
		} else {
			mapboxMap.setStyle(new Style.Builder()
				.fromUri(getString(R.string.style_file_url)), style -> {

					style.addLayerAt(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0);
					addForeignCountries(style);

					mapboxMap.setMinZoomPreference(5);
					mapboxMap.setLatLngBoundsForCameraTarget(
						TileSetHelper.getRestrictionBounds(getContext(), LayerSelectionHelper.INSTANCE.getTileset())
					);
					enableLocationComponentForMapSwitch(style);
					enableScaleBar();
					if (zoomToUser) showUserLocation();
				});
		}
	}

	/**
	 * Shows the radar controls and draws the radar image for the slider's selected time. With
	 * initialize true, it first resets the slider to a two-hour window starting now. With false,
	 * it keeps the current selection, which is how the slider listener and onCameraIdle call it.
	 */
	private void loadRainRadar(boolean initialize) {
		if (getContext() == null || !LayerSelectionHelper.INSTANCE.isRainRadarSelected()) {
			// Only the controls are hidden here. This early return does not change the style.
			rainRadarGroup.setVisibility(View.GONE);
			return;
		}

		rainRadarGroup.setVisibility(View.VISIBLE);

		if (initialize) {
			long now = System.currentTimeMillis();
			// 1000*60*60*2 is 7,200,000 ms, which is two hours and still fits in an int before it
			// is added to the long.
			long twoHoursLater = System.currentTimeMillis() + (1000 * 60 * 60 * 2);

			DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
			rainRadarSpanStartOut.setText(df.format(new Date(now)));
			rainRadarSpanEndOut.setText(df.format(new Date(twoHoursLater)));
			rainRadarTimeSeekbar.setMinValue(now);
			rainRadarTimeSeekbar.setMaxValue(twoHoursLater);
			// The thumb starts at the current time, at the very start of the window.
			rainRadarTimeSeekbar.setMinStartValue(System.currentTimeMillis());
			// Steps of 300,000 ms divide the two-hour span into 24 steps, which gives 25
			// selectable times.
			rainRadarTimeSeekbar.setSteps(1000 * 60 * 5); // 5m
			// When the thumb is released, the radar reloads without re-initialising, using the
			// newly selected value as the image time.
			rainRadarTimeSeekbar.setOnSeekbarFinalValueListener(number -> loadRainRadar( false ));
		}

		// only load image when semantic compass orientation
		if (mapboxMap != null && mapboxMap.getCameraPosition().bearing == 0) {
			mapboxMap.getStyle(
				style -> {
					// Layer first, then source, so the source is no longer in use when it is
					// removed. The new source is built for the selected time, the visible region
					// and the map's pixel size, so the image matches the current viewport.
					style.removeLayer(RAIN_RADAR);
					style.removeSource(RAIN_RADAR_SOURCE);
					style.addSource(
						LayerSelectionHelper.INSTANCE.getRainRadarImageSource(RAIN_RADAR_SOURCE,
							rainRadarTimeSeekbar.getSelectedMinValue().longValue(),
							mapboxMap.getProjection().getVisibleRegion(),
							mapboxMap.getHeight(), mapboxMap.getWidth()));

					final RasterLayer maxZoomRasterLayer = new RasterLayer(RAIN_RADAR, RAIN_RADAR_SOURCE);
					maxZoomRasterLayer.setSourceLayer(BASEMAP_SOURCE);
					// addLayer without a position puts the radar above every layer already in the
					// style.
					style.addLayer(maxZoomRasterLayer);
				}
			);
		}
	}

	/**
	 * Reads mapboxMap without a null check. Its callers in this class are onMapReady, onCameraIdle
	 * and the style-change callback. The legend button is shown only while the bike layer is
	 * selected.
	 */
	private void loadBikeLayer() {
		if (getContext() == null || !LayerSelectionHelper.INSTANCE.isBikeLayerSelected()) {
			actionBicycleInfrastructureLegend.setVisibility(View.GONE);
			return;
		}

		actionBicycleInfrastructureLegend.setVisibility(View.VISIBLE);

		// only load image when semantic compass orientation
		if (Math.abs(mapboxMap.getCameraPosition().bearing) == 0) {
			mapboxMap.getStyle(
				style -> {
					style.removeLayer(BIKE_LAYER);
					style.removeSource(BIKE_LAYER_SOURCE);
					// The bike image is requested for the visible region and the map's pixel size,
					// so it is rebuilt for each new viewport on camera idle.
					style.addSource(
						LayerSelectionHelper.INSTANCE.getBikeLayerImageSource(BIKE_LAYER_SOURCE,
							mapboxMap.getProjection().getVisibleRegion(),
							mapboxMap.getHeight(), mapboxMap.getWidth()));

					final RasterLayer bikeRasterLayer = new RasterLayer(BIKE_LAYER, BIKE_LAYER_SOURCE);
					bikeRasterLayer.setSourceLayer(BASEMAP_SOURCE);
					// Inserted below the location component's background layer, so the user
					// position is drawn over the bike overlay.
					style.addLayerBelow(bikeRasterLayer, LOCATION_COMPONENT_BACKGROUND_LAYER);
				}
			);
		}
	}


	/**
	 * Adds the foreign-countries raster under the base raster. Both loadTileSet branches call it
	 * once on each freshly built style.
	 */
	private void addForeignCountries(Style style) {
		if (getContext() == null) return;
		// add foreign countries as raster layer below base map
		style.addSource(new RasterSource(FOREIGN_COUNTRIES_SOURCE, TileSetHelper.getVaoAuslandTileSet(getContext()),
			TileSetHelper.getVaoAuslandTileSize(getContext())
		));
		final RasterLayer foreignCountriesRasterLayer = new RasterLayer(FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE);
		foreignCountriesRasterLayer.setSourceLayer(BASEMAP_SOURCE);
		style.addLayerBelow(foreignCountriesRasterLayer, BASEMAP_SOURCE);
	}

	/**
	 * The plugin is normally created in onMapReady, and this method creates it if it is still
	 * null. It is called after each style load, and the bar's top margin is the status bar height
	 * or the map's current top padding.
	 */
	private void enableScaleBar() {
		if (getContext() == null) return;

		if (scaleBarPlugin == null) {
			scaleBarPlugin = new ScaleBarPlugin(mapView, mapboxMap);
		}

		scaleBarPlugin.create(new ScaleBarOptions(getContext())
			.setTextColor(R.color.lightGrey)
			.setTextSize(R.dimen.text_14)
			.setMetricUnit(true)
			.setTextBarMargin(R.dimen.margin_4)
			.setMaxWidthRatio(0.4f)
			.setMarginTop((float) (statusBarHeight != null ? statusBarHeight : mapboxMap.getPadding()[1]))
		);
	}

	/**
	 * Activates and shows the location component, then moves the camera to the last known location
	 * at zoom 14 and reports that location to the presenter. Nothing happens without location
	 * permission and enabled GPS.
	 */
	@SuppressWarnings( {"MissingPermission"})
	private void enableLocationComponent(@NonNull Style style) {
		if (getContext() == null || mapboxMap == null) return;

		// only with granted permissions and enabled GPS
		if (!PermissionsManager.areLocationPermissionsGranted(getContext()) || !LocationProvider.get().isGpsEnabled()) {
			return;
		}

        List<Layer> mapLayers = style.getLayers();
        // Takes the id of the last layer in the style's list and draws the component above it. The
        // style must contain at least one layer, and loadTileSet always adds the base raster.
        String firstLayerId = mapLayers.get(mapLayers.size() - 1).getId();
		LocationComponentOptions locationComponentOptions = LocationComponentOptions.builder(getContext())
			.layerAbove(firstLayerId)
			.build();
		// Activate the LocationComponent
		LocationComponentActivationOptions locationComponentActivationOptions =
			LocationComponentActivationOptions.builder(getContext(), style)
				.locationComponentOptions(locationComponentOptions)
				.build();
		// Get an instance of the LocationComponent and then adjust its settings
		LocationComponent locationComponent = mapboxMap.getLocationComponent();
		locationComponent.activateLocationComponent(locationComponentActivationOptions);

		// Enable to make component visible
		locationComponent.setLocationComponentEnabled(true);

		if (locationComponent.getLocationEngine() != null) {
			// The progress view stays visible until the engine answers, and both onSuccess and
			// onFailure hide it again.
			showProgress(true);
			locationComponent.getLocationEngine().getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
				@SuppressLint("MissingPermission")
				@Override
				public void onSuccess(LocationEngineResult result) {
					showProgress(false);
					// Once the engine has answered, the position is read from the component's last
					// known location. If that is null, the camera does not move and no location is
					// sent.
					Location lastLocation = locationComponent.getLastKnownLocation();
					// move the camera to the last known location
					if (lastLocation != null) {
						BaseHomeFragment.this.mapboxMap.setCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
							.zoom(14)
							.build());
						presenter.setUserLocation(lastLocation);
					}
				}

				@Override
				public void onFailure(@NonNull Exception exception) {
					showProgress(false);
				}
			});
		} else {
			// without location engine read the last known location after a short delay
			new Handler().postDelayed(() -> {
				@SuppressLint("MissingPermission")
				Location lastLocation = locationComponent.getLastKnownLocation();
				// move the camera to the last known location
				if (lastLocation != null) {
					mapboxMap.setCameraPosition(new CameraPosition.Builder()
						.target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
						.zoom(14)
						.build());
					presenter.setUserLocation(lastLocation);
				}
			}, 500);
		}
	}

	/**
	 * Re-activates the location component with default options after a style switch. Unlike
	 * enableLocationComponent, it sets no layer position, does not move the camera and does not
	 * contact the presenter.
	 */
	private void enableLocationComponentForMapSwitch(@NonNull Style style) {
		if (getContext() == null || mapboxMap == null) return;

		// only with granted permissions and enabled GPS
		if (!PermissionsManager.areLocationPermissionsGranted(getContext()) || !LocationProvider.get().isGpsEnabled()) {
			return;
		}

		// Get an instance of the LocationComponent and then adjust its settings
		LocationComponent locationComponent = mapboxMap.getLocationComponent();

		LocationComponentOptions locationComponentOptions = LocationComponentOptions.builder(getContext()).build();
		// Activate the LocationComponent
		LocationComponentActivationOptions locationComponentActivationOptions =
			LocationComponentActivationOptions.builder(getContext(), style)
				.locationComponentOptions(locationComponentOptions)
				.build();
		locationComponent.activateLocationComponent(locationComponentActivationOptions);

		// Enable to make component visible
		locationComponent.setLocationComponentEnabled(true);
	}

	/**
	 * allows to select a possible route point by clicking on the map and showing a dialog before adding the point to the planning
	 *
	 * @param pos the clicked position on which the dialog should be executed
	 */
	@Override
	public void showStartEndPointOption(final LatLng pos) {

		// The tapped coordinates are wrapped in an UnknownLocationEntity for the bottom sheet.
		// Choosing start or end passes asStart and the raw position to the presenter.
		RadlkarteApplication.get().navigator().showDialog(
			PositionAsBottomSheet.newInstance(
				new UnknownLocationEntity(pos.getLatitude(), pos.getLongitude()),
				false,
				new PositionAsBottomSheet.PositionAsInteractionListener() {
					@Override
					public void clickedPositionAs(boolean asStart) {

						// The navigation view is blocked only when the host activity is a
						// BaseMainActivity. Other hosts skip that step.
						if (getActivity() instanceof BaseMainActivity) {
							// block further clicks on the navigation view
							((BaseMainActivity) getActivity()).blockNavigationViewClicks();
						}
						presenter.selectedPositionAsRoutePoint(asStart, pos);
						removeClickedPositionMarker();
					}

					@Override
					public void clickedPositionAsVia() { }

					@Override
					public void dismissed() {
						removeClickedPositionMarker();
					}
				}));

		// re-register the map click listener after a delay
		new Handler().postDelayed(() -> mapboxMap.addOnMapClickListener(this), 700);
	}

	@Override
	public void showStartEndPointOption(final at.vao.radlkarte.domain.interfaces.Location location) {

		RadlkarteApplication.get().navigator().showDialog(
			PositionAsBottomSheet.newInstance(
				location,
				false,
				new PositionAsBottomSheet.PositionAsInteractionListener() {
					@Override
					public void clickedPositionAs(boolean asStart) {

						if (getActivity() instanceof BaseMainActivity) {
							// block further clicks on the navigation view
							((BaseMainActivity) getActivity()).blockNavigationViewClicks();
						}
						presenter.selectedPositionAsRoutePoint(asStart, location);
						removeClickedPositionMarker();
					}

					@Override
					public void clickedPositionAsVia() { }

					@Override
					public void dismissed() {

						removeClickedPositionMarker();
					}
				}));

		// re-register the map click listener after a delay
		new Handler().postDelayed(() -> mapboxMap.addOnMapClickListener(this), 700);
	}

	@Override
	public void centerUserLocationOnMap() {
		showUserLocation();
	}

	/**
	 * Picks a position in this order: the component's last known location, then LocationProvider's
	 * last location, then an asynchronous current-location request, and finally the default city
	 * bounds. The first three move the camera to zoom 10 and report the location to the presenter.
	 * The toast appears only when permission is granted but GPS is off.
	 */
	@SuppressWarnings( {"MissingPermission"})
	private void showUserLocation() {

		if (mapboxMap == null || getContext() == null) return;

		// inform the user when GPS is deactivated
		if (!PermissionsManager.areLocationPermissionsGranted(getContext()) || !LocationProvider.get().isGpsEnabled()) {
			if (PermissionsManager.areLocationPermissionsGranted(getContext())) {
				Toast.makeText(getContext(), getString(R.string.home_gps_deactivated), Toast.LENGTH_SHORT).show();
			}
		}

		// Get an instance of the LocationComponent and then adjust its settings
		if (PermissionsManager.areLocationPermissionsGranted(getContext()) && LocationProvider.get().isGpsEnabled()) {
			Style style;
			// Activation needs a loaded style, and getStyle() returns null until then. In that
			// case the component stays inactive and the code falls through to LocationProvider.
			if (!mapboxMap.getLocationComponent().isLocationComponentActivated() && mapboxMap.getStyle() != null) {
				style = mapboxMap.getStyle();
                List<Layer> mapLayers = style.getLayers();
                String firstLayerId = mapLayers.get(mapLayers.size() - 1).getId();
				LocationComponentOptions locationComponentOptions = LocationComponentOptions.builder(getContext())
					.layerAbove(firstLayerId)
					.build();

				LocationComponentActivationOptions locationComponentActivationOptions =
					LocationComponentActivationOptions.builder(getContext(), style)
						.locationComponentOptions(locationComponentOptions)
						.build();

				mapboxMap.getLocationComponent().activateLocationComponent(locationComponentActivationOptions);
			}
			Location lastLocation = null;
			if (mapboxMap.getLocationComponent().isLocationComponentActivated()) {
				lastLocation = mapboxMap.getLocationComponent().getLastKnownLocation();
			}
			if (lastLocation == null) {
				// use last location of Location Provider
				if (LocationProvider.get().getLastLocation() == null) {
					// request the current location of the Location Provider
					LocationProvider.get().getCurrentLocation(location -> {
						if (location == null) {
							showDefaultLocation();
							return;
						}
						mapboxMap.setCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(location.getLatitude(), location.getLongitude()))
							.zoom(10)
							.build());
						presenter.setUserLocation(location);
					});
					return;
				} else {
					lastLocation = LocationProvider.get().getLastLocation();
				}
			}

			mapboxMap.setCameraPosition(new CameraPosition.Builder()
				.target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
				.zoom(10)
				.build());
			presenter.setUserLocation(lastLocation);

		} else {

			showDefaultLocation();
		}
	}

	/**
	 * animate the map to show the whole city bounds, use location defined by presenter
	 */
	private void showDefaultLocation() {

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(MapboxHelper.APP_CITY_NORTH_EAST);
		builder.include(MapboxHelper.APP_CITY_SOUTH_WEST);

		mapboxMap.animateCamera(
			CameraUpdateFactory.newLatLngBounds(
				builder.build(),
				getContext() != null ? (int) getResources().getDimension(R.dimen.margin_32) : 32
			),
			new MapboxMap.CancelableCallback() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onFinish() {
					android.location.Location location = new android.location.Location("location");
					location.setLatitude(mapboxMap.getCameraPosition().target.getLatitude());
					location.setLongitude(mapboxMap.getCameraPosition().target.getLongitude());
					presenter.setUserLocation(location);
				}
			}
		);
	}

	/**
	 * Replaces the POI source and marker layer with the new collection, marks the POIs visible and
	 * greys the search button. It may zoom to the POIs' bounding box, then asks the presenter for
	 * info-window images, which come back through addGeneratedInfoWindows.
	 */
	@Override
	public void setPoisToMap(@NonNull FeatureCollection poiCollection, boolean showBoundingBox) {

		mapboxMap.getStyle(
			style -> {
				style.removeLayer(POI_MARKER_LAYER);
				style.removeSource(POI_MARKER_SOURCE);
                style.addSource(new GeoJsonSource(POI_MARKER_SOURCE, poiCollection));
				// Adding an image under an id already in the style replaces it, so repeated calls
				// keep a single marker image.
				style.addImage(POI_MARKER_IMAGE_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi));

				SymbolLayer poiMarkerLayer = new SymbolLayer(POI_MARKER_LAYER, POI_MARKER_SOURCE)
					.withProperties(
						iconImage(POI_MARKER_IMAGE_SOURCE),
						iconAllowOverlap(true),
						iconOffset(new Float[] {0f, -12f})
					);
				style.addLayerBelow(poiMarkerLayer, LOCATION_COMPONENT_BACKGROUND_LAYER);

				arePoisVisible = true;
				searchPoiInAreaAction.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGrey)));
			}
		);

		if (poiCollection.bbox() != null) {
			// show found pois when outside of current bounds
			LatLngBounds poisLatLngBounds = LatLngBounds.from(
				poiCollection.bbox().north(), poiCollection.bbox().east(), poiCollection.bbox().south(), poiCollection.bbox().west()
			);

			CameraPosition actualPosition = mapboxMap.getCameraPosition();
			CameraPosition poisPosition = mapboxMap.getCameraForLatLngBounds(poisLatLngBounds);

			if (poisPosition != null) {
				Log.v(TAG, "[updateCameraBoundsForPois] actual: " + actualPosition.zoom + ", new: " + poisPosition.zoom);

				// Zoom to found POIs when outside or at semantic limit of current map bounds
				if (actualPosition.zoom < poisPosition.zoom && showBoundingBox) {
					mapboxMap.animateCamera(
						CameraUpdateFactory.newLatLngBounds(poisLatLngBounds, (int) getResources().getDimension(R.dimen.margin_32))
					);
				}
			}
		}

		// The info windows are generated only when the fragment has a context, because their
		// rendering is handed one.
		if (getContext() == null) return;
		presenter.generateInfoWindows(getContext(), poiCollection);
	}

	@Override
	public void showPoiLoadingFailed() {

		Toast.makeText(getContext(), getString(R.string.home_poi_loading_failed_message), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgress(boolean show) {

		refreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Removes the clicked marker's layer and then its source, and adds the click listener again
	 * once the style is available.
	 */
	@Override
	public void removeInvalidClickedPosition() {

		mapboxMap.getStyle(style -> {
			style.removeLayer(CLICKED_SYMBOL_LAYER);
			style.removeSource(CLICKED_SYMBOL_SOURCE);
			mapboxMap.addOnMapClickListener(this);
		});
	}

	@OnClick(R.id.searchViewImage)
	void onClickedWhere(View searchViewImage) {
		presenter.onClickedWhere();
	}

	@OnClick(R.id.action_center_own_location)
	void onClickedCenterOwnLocation(View actionCenterOwnLocation) {
		presenter.onClickedOwnLocation();
	}

	@OnClick(R.id.action_search_in_area)
	void onClickedSearchInArea() {

		// Acts as a toggle: visible POIs are removed and the button gets its primary tint back.
		// Otherwise POIs are loaded around the camera's centre, with true as the second argument.
		if (arePoisVisible) {
			mapboxMap.getStyle(style -> {
				style.removeLayer(POI_MARKER_LAYER);
				style.removeSource(POI_MARKER_SOURCE);
				arePoisVisible = false;
				searchPoiInAreaAction.setImageTintList(
					ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary))
				);
			});
		} else {
			presenter.loadPois(mapboxMap.getCameraPosition().target, true);
		}
	}

	@OnClick(R.id.action_bicycle_infrastructure_legend)
	void onClickedShowBicycleInfrastructureLegend() {

		if (getContext() == null) return;
		new MaterialAlertDialogBuilder(getContext())
			.setTitle(R.string.home_bicycle_infrastructure_legend_title)
			.setView(R.layout.dialog_bicycle_infrastructure_legend)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/**
	 * After each camera move the selected overlays are rebuilt for the new viewport, keeping the
	 * radar time that is currently selected.
	 */
	@Override
	public void onCameraIdle() {
		if (LayerSelectionHelper.INSTANCE.isRainRadarSelected()) {
			loadRainRadar(false);
		}
		if (LayerSelectionHelper.INSTANCE.isBikeLayerSelected()) {
			loadBikeLayer();
		}
	}

	@Override
	public boolean onMapClick(LatLng pos) {

		// Both POI layers are queried at the tap's screen point, so only features actually
		// rendered under the finger count.
		List<Feature> pointFeature = mapboxMap.queryRenderedFeatures(
			mapboxMap.getProjection().toScreenLocation(pos), POI_MARKER_LAYER
		);
		List<Feature> pointFeatureInfoWindow = mapboxMap.queryRenderedFeatures(
			mapboxMap.getProjection().toScreenLocation(pos), POI_INFO_WINDOW_LAYER
		);

		// The info window is checked before the markers, so a tap on a window that covers a marker
		// goes to the window handler.
		if (!pointFeatureInfoWindow.isEmpty()) {
			presenter.handlePoiInfoWindowClick(pointFeatureInfoWindow);
			return false;
		}

		if (!pointFeature.isEmpty()) {
			// marker was clicked
			presenter.handlePoiClick(pointFeature);
			return false;
		}

		// False is returned after a POI or info-window hit, true otherwise. Mapbox treats true as
		// a handled click and stops passing it to later listeners.
		return true;
	}

	/**
	 * Builds a one-point collection from the position, replaces the clicked-marker source and
	 * layer, and registers the marker image. The icon is offset 19 px upward, and the layer is
	 * inserted below the POI markers.
	 */
	void drawClickedPosition(LatLng pos) {
		mapboxMap.getStyle(style -> {
			// get click position in a collection to create the symbol layer
			List<Feature> positionFeatureList = new ArrayList<>();
			positionFeatureList.add(Feature.fromGeometry(Point.fromLngLat(pos.getLongitude(), pos.getLatitude())));

			style.removeLayer(CLICKED_SYMBOL_LAYER);
			style.removeSource(CLICKED_SYMBOL_SOURCE);
			style.addSource(new GeoJsonSource(CLICKED_SYMBOL_SOURCE, FeatureCollection.fromFeatures(positionFeatureList)));

			style.addImage(CLICKED_MARKER_IMAGE_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.poidetail_poi));

			SymbolLayer clickedPlaceSymbolLayer = new SymbolLayer(CLICKED_SYMBOL_LAYER, CLICKED_SYMBOL_SOURCE)
				.withProperties(
					iconImage(CLICKED_MARKER_IMAGE_SOURCE),
					iconAllowOverlap(true),
					iconOffset(new Float[] {0f, -19f})
				);

			style.addLayerBelow(clickedPlaceSymbolLayer, POI_MARKER_LAYER);
		});
	}

	private void removeClickedPositionMarker() {
	}

	/**
	 * After a new layer selection, the bearing is reset to 0 first, because the radar and bike
	 * overlays load only when the map faces north. The style is then rebuilt without zooming to
	 * the user, and both overlays are reloaded.
	 */
	@OnClick(R.id.action_change_map_style)
	void onClickedChangeStyle() {

		RadlkarteApplication.get().navigator()
			.showDialog(
				LayerSelectionBottomSheetDialogFragment.Companion.newInstance(
					() -> {
						mapboxMap.moveCamera(CameraUpdateFactory.bearingTo(0D));
						loadTileSet(false);
						loadRainRadar(true);
						loadBikeLayer();
						return null;
					}
				)
			);
	}

	/**
	 * Registers the info-window bitmaps under their map keys, which the info-window layer looks up
	 * by the feature's infoWindowId property. Exceptions are caught and printed.
	 */
	@Override
	public void addGeneratedInfoWindows(HashMap<String, Bitmap> result) {

		try {
			mapboxMap.getStyle(style -> {
				style.addImages(result);
			});
		} catch (Exception pException) {
			pException.printStackTrace();
		}
	}

	/**
	 * Updates the POI source in place, then rebuilds the selected-marker source and its two
	 * layers, so at most one feature is shown enlarged with an info window. A null selection
	 * yields an empty source, so neither layer draws anything.
	 */
	@Override
	public void updatePoiSource(@NonNull FeatureCollection poiCollection, @Nullable Feature selectedFeature) {

		mapboxMap.getStyle(style -> {

			// The instanceof check also covers a missing source, because null is never an
			// instance. The source is updated only after setPoisToMap has created it.
			if (style.getSource(POI_MARKER_SOURCE) instanceof GeoJsonSource) {
				GeoJsonSource geoJsonSource = (GeoJsonSource) style.getSource(POI_MARKER_SOURCE);
				if (geoJsonSource != null) geoJsonSource.setGeoJson(poiCollection);
			}

			// delete selected symbol in case of reloading points the selected symbol
			// is deleted at the same time of the old poi symbol but the property is
			// still existing in the source which is maybe not deleted yet. So remove
			// the selection before we add the new property as a symbol in case of the
			// selected feature is not contained in the new feature collection, so we
			// would have two symbols of the feature.
			style.removeLayer(POI_INFO_WINDOW_LAYER);
			style.removeLayer(POI_MARKER_SELECTED_LAYER);

			// The selected source can be removed only after both layers that read it are gone,
			// which is why the two removeLayer calls come first.
			style.removeSource(POI_MARKER_SELECTED_SOURCE);

			if (selectedFeature != null) {
				style.addSource(new GeoJsonSource(POI_MARKER_SELECTED_SOURCE, FeatureCollection.fromFeature(selectedFeature)));
			} else {
				style.addSource(new GeoJsonSource(POI_MARKER_SELECTED_SOURCE, MapboxHelper.getEmptyFeatureCollection()));
			}

			// Uses the normal POI image at 1.2 times its size and the same upward offset as the
			// marker layer, so it sits exactly over the plain marker.
			SymbolLayer poiSelectedMarkerLayer = new SymbolLayer(POI_MARKER_SELECTED_LAYER, POI_MARKER_SELECTED_SOURCE)
				.withProperties(
					iconImage(POI_MARKER_IMAGE_SOURCE),
					iconAllowOverlap(true),
					iconSize(1.2f),
					iconOffset(new Float[] {0f, -12f})
				);
			style.addLayerAbove(poiSelectedMarkerLayer, POI_MARKER_LAYER);


			// "{infoWindowId}" takes the image name from each feature's infoWindowId property. The
			// bottom-left anchor and the -28 px offsets place the window up and to the left of
			// that anchor point.
			SymbolLayer poiSymbolInfoWindowLayer = new SymbolLayer(POI_INFO_WINDOW_LAYER, POI_MARKER_SELECTED_SOURCE)
				.withProperties(
					iconImage("{infoWindowId}"),
					iconAnchor(Property.ICON_ANCHOR_BOTTOM_LEFT),
					iconAllowOverlap(true),
					iconOffset(new Float[] {-28f, -28f})
				);
			style.addLayerAbove(poiSymbolInfoWindowLayer, POI_MARKER_SELECTED_LAYER);
		});
	}

	@Override
	public void updateSelectedRouteSource(@NonNull final FeatureCollection routesCollection, @Nullable final Feature selectedFeature,
		final boolean selectionFromPolyline) { }
}
