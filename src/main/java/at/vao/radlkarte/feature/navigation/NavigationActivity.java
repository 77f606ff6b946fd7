/*
 * Runs the turn-by-turn navigation screen on a map. onCreate reads the trip, via stops and group
 * filter from TripCache, registers a NavigationBroadcastReceiver for the service's actions, starts
 * NavigationService and hands the data to the presenter. Broadcast callbacks are forwarded to the
 * presenter, which calls back through the NavigationContract.View methods to draw route lines and
 * markers, fill the instruction panels, switch camera tracking and dim or brighten the screen. The
 * presenter is attached only once mapboxMap exists (in onMapReady, or in onResume after that) and
 * is detached in onPause after the route layers are removed. The route coordinates and segments,
 * the zoom type, the north-tracking flags and the pause flag are fields shared by the drawing and
 * camera helpers.
 */
package at.vao.radlkarte.feature.navigation;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.common.MapboxHelper2;
import at.vao.radlkarte.common.NavigationLogging;
import at.vao.radlkarte.common.TileSetHelper;
import at.vao.radlkarte.common.TripCache;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.RouteSegment;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;
import at.vao.radlkarte.services.LoggingConstants;
import at.vao.radlkarte.services.NavigationBroadcastReceiver;
import at.vao.radlkarte.services.NavigationService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.pluginscalebar.ScaleBarOptions;
import com.mapbox.pluginscalebar.ScaleBarPlugin;
import com.mogree.support.application.CoreActivity;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineDasharray;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineOpacity;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;

/**
 * Acts as the presenter's view, the map-ready callback, the listener for navigation service
 * broadcasts and the location component's camera-tracking listener, so all four kinds of event
 * arrive on this one object.
 */
public class NavigationActivity extends CoreActivity implements NavigationContract.View, OnMapReadyCallback,
		NavigationBroadcastReceiver.NavigationUpdateListener, OnCameraTrackingChangedListener {

	private static final String TAG = "NavigationActivity";

	/**
	 * Matches the maximum zoom preference of 17 set in onMapReady, so close tracking sits at the
	 * map's zoom limit.
	 */
	public static final int ZOOM_LEVEL_CLOSE = 17;

	/**
	 * Zoom type codes stored in zoomLevelType. The recentering methods switch on them to pick a
	 * zoom level, and unknown values fall back to the default level.
	 */
	private static final int CLOSE_ZOOM_TYPE = 1;
	private static final int DEFAULT_ZOOM_TYPE = 0;
	private static final int FAR_ZOOM_TYPE = 2;

	/**
	 * Far and default are both 16, so switching between these two types leaves the tracking zoom
	 * unchanged.
	 */
	private static final int ZOOM_LEVEL_FAR = 16;
	private static final int ZOOM_LEVEL_DEFAULT = 16;

	/**
	 * Heading-up tracking tilts the camera 60 degrees. North-up tracking uses tilt 0 and subtracts
	 * ZOOM_DECREASE_TRACKING_NORTH from the zoom, so default 16 becomes 14 and close 17 becomes
	 * 15.
	 */
	private static final int TILT_DEFAULT = 60;
	private static final int TILT_TRACKING_NORTH = 0;
	private static final int ZOOM_DECREASE_TRACKING_NORTH = 2;

	/**
	 * Layer id that the route line layer is inserted below in addLayers.
	 */
	private static final String LOCATION_COMPONENT_BACKGROUND_LAYER = "mapbox-location-background-layer";

	@BindView(R.id.map_navigation)
	protected MapView navigationMap;
	@BindView(R.id.output_navigation_instruction_distance)
	protected TextView instructionDistanceOutput;
	@BindView(R.id.output_navigation_instruction_street)
	protected TextView instructionStreetOutput;
	@BindView(R.id.output_navigation_gps_lost)
	protected TextView gpsLostOutput;
	@BindView(R.id.image_navigation_instruction_direction)
	protected ImageView instructionDirectionImage;
	@BindView(R.id.image_navigation_second_instruction_direction)
	protected ImageView secondInstructionDirection;
	@BindView(R.id.output_navigation_second_instruction)
	protected TextView secondInstructionDistance;
	@BindView(R.id.container_navigation_further_instruction_background)
	protected View furtherInstructionContainer;
	@BindView(R.id.refresh_layout)
	protected View refreshLayout;
	@BindView(R.id.group_second_instruction)
	protected Group secondInstructionGroup;
	@BindView(R.id.group_third_instruction)
	protected Group thirdInstructionGroup;
	@BindView(R.id.image_navigation_third_instruction_direction)
	protected ImageView thirdInstructionDirection;
	@BindView(R.id.output_navigation_third_instruction)
	protected TextView thirdInstructionDistance;
	/**
	 * Its label switches between the pause and continue strings in pauseNavigation and
	 * continueNavigation.
	 */
	@BindView(R.id.action_navigation_pause)
	Button actionNavigationPause;
	@BindView(R.id.pager_navigation_parameter)
	protected ViewPager navParameterPager;
	@BindView(R.id.page_indicator_navigation_parameter)
	protected CirclePageIndicator pageIndicatorNavParameter;

	/**
	 * Created only when a trip exists, which is why onDestroy checks it for null before
	 * unregistering.
	 */
	private NavigationBroadcastReceiver navigationBroadcastReceiver;
	/**
	 * Stays null until onMapReady runs, so every method that can run earlier checks it first.
	 */
	private MapboxMap mapboxMap;
	/**
	 * Intent for NavigationService. It is reused by startReloadedNavigation, and onDestroy and
	 * pauseNavigation build a fresh one if it was never set.
	 */
	Intent navigationIntent;

	private final NavigationContract.Presenter presenter = new NavigationPresenter();
	/**
	 * Working copies of the current route's polyline and segments, replaced by setupRoute. They
	 * feed the passed-route painting and the debug markers, which index into coordinates.
	 */
	private final List<Coordinate> coordinates = new ArrayList<>();
	private final List<RouteSegment> segments = new ArrayList<>();

	/**
	 * The last zoom type requested by the presenter. Each recentering reapplies it so that
	 * switching between north-up and heading-up keeps the chosen distance.
	 */
	private int zoomLevelType = DEFAULT_ZOOM_TYPE;
	/**
	 * Tells whether the camera is in north-up mode. It is set by centerNavigationNorth, cleared by
	 * centerNavigation, and read by the zoom setters and pauseLocationTracking.
	 */
	private boolean isTrackingNorth;
	/**
	 * Set when the user switches the toggle to north-up. While it is set, setTrackingGps does not
	 * move the camera back to heading-up.
	 */
	private boolean forceTrackingNorth;
	/**
	 * Stays true for one second after the first back press; a second press in that window leaves
	 * the screen.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	/**
	 * Built in onCreate when the trip has via stops, otherwise built lazily the first time
	 * viaStopReached runs.
	 */
	private AlertDialog viaStopReachedDialog = null;
	/**
	 * For offline trips, leaving the route only shows a dialog and does not ask the presenter for
	 * a new route.
	 */
	private boolean isOfflineTrip;
	private NavigationParameterPagerAdapter navParameterAdapter;
	/**
	 * Index handed to TileSetHelper.getRestrictionBounds to limit where the camera target may go.
	 */
	private final int tileset = 0;
	/**
	 * While true, the recentering methods set CameraMode.NONE instead of a tracking mode, so the
	 * camera stays where the user left it.
	 */
	private boolean navigationPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		// Binds the views before anything below reads them.
		ButterKnife.bind(this);

		new Window().util().setStatusBarColor(this, R.color.colorPrimary, false);
		// MapView lifecycle forwarding must start with onCreate before getMapAsync, which calls
		// onMapReady later on the main thread.
		navigationMap.onCreate(savedInstanceState);
		navigationMap.getMapAsync(this);

		final Trip trip = TripCache.get().getTripForNavigation();
		// Copies the cached via stops so later changes to the cache list do not reach the
		// presenter's list.
		final List<ViaLocation> viaStops = new ArrayList<>(TripCache.get().getViaStops());
		final String groupFilter = TripCache.get().getGroupFilter();
		isOfflineTrip = TripCache.get().isOfflineTrip();

		if (!viaStops.isEmpty()) {
			viaStopReachedDialog = setupViaStopReachedDialog();
		}

		// Without a cached trip the activity finishes at once. Calling finish inside onCreate
		// skips onStart and onResume, so onResume never touches the unset pager adapter.
		if (trip != null) {
			navigationBroadcastReceiver = new NavigationBroadcastReceiver(this);
			// Each action below maps to one NavigationUpdateListener callback further down;
			// actions not added here never reach the receiver.
			IntentFilter filter = new IntentFilter();
			filter.addAction("update location");
			filter.addAction("update turn");
			filter.addAction("update turns");
			filter.addAction("left route");
			filter.addAction("turn around");
			filter.addAction("correct way");
			filter.addAction("update waypoint");
			filter.addAction("navigation finished");
			filter.addAction("user not in range");
			filter.addAction("navigation start");
			filter.addAction("gps lost");
			filter.addAction("last visited waypoint");

			// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
			ContextCompat.registerReceiver(this, navigationBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
			// Names the log after the destination of the first leg, which needs at least one trip
			// info entry with at least one leg.
			NavigationLogging.init(trip.tripInfo().get(0).leglist().legs().get(0).destination().name());

			// go for location updates...
			navigationIntent = new Intent(this, NavigationService.class);
			// The action string tells the service which command it is receiving.
			// startReloadedNavigation sends this same intent again after a route reload.
			navigationIntent.setAction("start_command");
			startService(navigationIntent);

			// Gives the presenter its data before any view is attached; the presenter only gets
			// the view later, from onMapReady or onResume.
			presenter.setNavigationData(trip, viaStops, groupFilter,
					RadlkarteApplication.get().repository().getRouteOptions());
			setupNavParameterPager(trip);

			// Keeps the display on for the whole navigation so the screen never locks mid-route.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// From API 23, brightness can only be written after the user grants WRITE_SETTINGS in
			// system settings. The dialog is offered only when battery saving is enabled in the
			// route options, because that option gates all brightness changes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !Settings.System.canWrite(this)
					&& RadlkarteApplication.get().repository().getRouteOptions().batterySavingEnabled()) {
				changeWriteSettingsPermission();
			}


		} else {
			finish();
		}
	}

	/**
	 * Builds three pager pages from the first leg: current speed, elapsed time and distance left;
	 * driven distance, average speed and altitude; and elevation gain and loss. Item ids 0 to 7
	 * are unique across all pages. The values are starting texts until updates arrive, with
	 * distance left starting at the leg's full formatted distance and driven distance at zero.
	 */
	private void setupNavParameterPager(Trip trip) {
		Leg leg = trip.tripInfo().get(0).leglist().legs().get(0);
		List<NavigationParameterFragment> fragments = new ArrayList<>();

		List<NavigationParameterItem> currentMoveList = new ArrayList<>();
		currentMoveList.add(new NavigationParameterItem(0, R.drawable.ic_nav_param_speed, "0 km/h", getString(R.string.navigation_nav_param_current_speed)));
		currentMoveList.add(new NavigationParameterItem(1, R.drawable.ic_nav_param_duration, "00:00 min", getString(R.string.navigation_nav_param_duration)));
		currentMoveList.add(new NavigationParameterItem(2, R.drawable.ic_nav_param_left_to_drive, new Distance().util().formatAndCluster(leg.distance()), getString(R.string.navigation_nav_param_distance_left_km)));
		NavigationParameterFragment currentMoveInfoFragment = NavigationParameterFragment.Companion.newInstance(currentMoveList, leg);
		fragments.add(currentMoveInfoFragment);

		List<NavigationParameterItem> leftMoveList = new ArrayList<>();
		leftMoveList.add(new NavigationParameterItem(3, R.drawable.ic_nav_param_driven_distance, new Distance().util().formatAndCluster(0L), getString(R.string.navigation_nav_param_driven_distance)));
		leftMoveList.add(new NavigationParameterItem(4, R.drawable.ic_nav_param_average, "0 km/h", getString(R.string.navigation_nav_param_average_speed)));
		leftMoveList.add(new NavigationParameterItem(5, R.drawable.ic_nav_param_sealevel, "0 m", getString(R.string.navigation_nav_param_current_sea_level)));
		NavigationParameterFragment leftMoveInfoFragment = NavigationParameterFragment.Companion.newInstance(leftMoveList, leg);
		fragments.add(leftMoveInfoFragment);

		List<NavigationParameterItem> elevationChangeList = new ArrayList<>();
		elevationChangeList.add(new NavigationParameterItem(6, R.drawable.ic_nav_param_sealevel_increase, "0 m", getString(R.string.navigation_nav_param_distance_left_sea_levl)));
		elevationChangeList.add(new NavigationParameterItem(7, R.drawable.ic_nav_param_sealevel_decrease, "0 m", getString(R.string.navigation_nav_param_distance_left_sea_levl_slope)));
		NavigationParameterFragment elevationChangeInfoFragment = NavigationParameterFragment.Companion.newInstance(elevationChangeList, leg);
		fragments.add(elevationChangeInfoFragment);

		navParameterAdapter = new NavigationParameterPagerAdapter(getSupportFragmentManager(), fragments);
		navParameterPager.setAdapter(navParameterAdapter);
		pageIndicatorNavParameter.setViewPager(navParameterPager);
	}

	/**
	 * The OK button has no listener, so pressing it only closes the dialog.
	 */
	private AlertDialog setupViaStopReachedDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.navigation_dialog_title_via_reached))
				.setMessage(getString(R.string.navigation_dialog_message_via_reached))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		navigationMap.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		navigationMap.onResume();

		if (mapboxMap != null) {
			// Before the map is ready this is skipped, and onMapReady attaches the view instead,
			// so the presenter never drives a view without a map.
			presenter.takeView(this);
		}

		// Refreshes the pager and marks navigation as running again after the screen returns.
		navParameterAdapter.notifyDataSetChanged();
		navParameterAdapter.notifyNavigationStartedOrResumed();
	}

	@Override
	protected void onPause() {
		if (mapboxMap != null) {
			// Route layers and sources are removed before the view is dropped. setupNavigation
			// rebuilds them when the presenter pushes the route again after takeView.
			removeLayers(mapboxMap.getStyle());
		}

		navigationMap.onPause();
		presenter.dropView();
		super.onPause();
	}

	@Override
	public void onStop() {
		navigationMap.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (navigationBroadcastReceiver != null) {
			unregisterReceiver(navigationBroadcastReceiver);
		}

		if (navigationIntent == null) {

			navigationIntent = new Intent(this, NavigationService.class);
		}
		// stopService needs only an intent naming the service component, so a freshly built intent
		// stops the service even when none was stored.
		stopService(navigationIntent);

		NavigationLogging.tearDown();

		navigationMap.onDestroy();
		super.onDestroy();
	}

	/**
	 * The first press only shows a hint and arms the flag. A second press within the delay
	 * finishes the activity and logs the stop, and after the delay the flag resets, so pressing
	 * twice with a long pause in between just shows the hint again.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			finish();
			NavigationLogging.get().appendLogFile(LoggingConstants.Codes.ROUTE_STOPPED, "### Route stopped");
			return;
		}
		doubleBackToExitPressedOnce = true;
		Toast.makeText(this, getString(R.string.navigation_backpress_message), Toast.LENGTH_SHORT).show();

		final int doubleBackPressDelay = 1000; // ms
		new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, doubleBackPressDelay);
	}

	@Override
	public void onMapReady(@NonNull MapboxMap mapboxMap) {
		// Stored first, because the presenter callbacks triggered by takeView below all read this
		// field.
		this.mapboxMap = mapboxMap;

		mapboxMap.setCameraPosition(new CameraPosition.Builder()
				.target(MapboxHelper.AUSTRIA_CENTER_POSITION)
				.build());

		// The style loads asynchronously, so the layers, scale bar and zoom limits are added only
		// inside this callback.
		mapboxMap.setStyle(new Style.Builder().fromUri(getString(R.string.style_file_url)), style -> {
			// The basemap raster layer goes to index 0, the bottom of the stack, and reads the
			// source with the same id from the style file.
			style.addLayerAt(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0);

			addLayers(style);
			addForeignCountries(style);
			enableScaleBar();

			// Limits zoom to the range 5 to 17 and keeps the camera target inside the tileset's
			// bounds.
			mapboxMap.setMinZoomPreference(5.0);
			mapboxMap.setMaxZoomPreference(17.0);
			mapboxMap.setLatLngBoundsForCameraTarget(TileSetHelper.getRestrictionBounds(this, tileset));
		});

		mapboxMap.getUiSettings().setCompassEnabled(false);
		mapboxMap.getUiSettings().setLogoEnabled(false);
		mapboxMap.getUiSettings().setAttributionGravity(Gravity.BOTTOM | Gravity.END);

		// Runs outside the style callback, so presenter calls may come before the style has
		// loaded. The helpers take getStyle() with a null check, or use getStyle(callback), which
		// waits until the style has loaded.
		presenter.takeView(this);
	}

	private static final String BASEMAP_SOURCE = "basemap-source";
	private static final String FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source";
	private static final String FOREIGN_COUNTRIES = "foreign-countries";

	/**
	 * Adds a raster layer of tiles for neighbouring countries below the basemap layer, so the
	 * basemap is drawn on top of it.
	 */
	private void addForeignCountries(@NonNull Style style) {
		RasterSource rs = new RasterSource(FOREIGN_COUNTRIES_SOURCE, TileSetHelper.getVaoAuslandTileSet(this),
				TileSetHelper.getVaoAuslandTileSize(this));
		style.addSource(rs);
		RasterLayer rl = new RasterLayer(FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE);
		rl.setSourceLayer(BASEMAP_SOURCE);
		style.addLayerBelow(rl, BASEMAP_SOURCE);
	}

	/**
	 * Adds a metric scale bar over the map using the app's grey text colour and dimensions.
	 */
	private void enableScaleBar() {
		ScaleBarPlugin scaleBarPlugin = new ScaleBarPlugin(navigationMap, mapboxMap);
		ScaleBarOptions scaleBarOptions = new ScaleBarOptions(this)
				.setTextColor(R.color.lightGrey)
				.setTextSize(R.dimen.text_16)
				.setMetricUnit(true)
				.setTextBarMargin(R.dimen.margin_4);
		scaleBarPlugin.create(scaleBarOptions);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private static final String MAP_CURRENT_DEBUG_WAYPOINT_MARKER_SOURCE = "markercurdebugwaypoint-source";


	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Map Drawings
	////////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String MAP_LINE_SOURCE = "line-source";
	private static final String MAP_PASSED_LINE_SOURCE = "passed-line-source";
	private static final String MAP_DASHED_LINE_SOURCE = "dashedline-source";
	private static final String MAP_PASSED_DASHED_LINE_SOURCE = "passed-dashed-line-source";

	private static final String MAP_START_SYMBOL_SOURCE = "startsymbol-source";
	private static final String MAP_END_SYMBOL_SOURCE = "endsymbol-source";
	private static final String MAP_MID_SYMBOL_SOURCE = "midsymbol-source";
	private static final String MAP_START_MARKER_SOURCE = "markerstart-source";
	private static final String MAP_END_MARKER_SOURCE = "markerend-source";
	private static final String MAP_MID_MARKER_SOURCE = "markermid-source";
	private static final String MAP_DEBUG_WAYPOINT_SYMBOL_SOURCE = "debugwaypointsymbol-source";
	private static final String MAP_DEBUG_WAYPOINT_MARKER_SOURCE = "markerdebugwaypoint-source";
	private static final String MAP_CURRENT_DEBUG_WAYPOINT_SYMBOL_SOURCE = "curdebugwaypointsymbol-source";
	private static final String MAP_DEBUG_SEGMENT_END_SYMBOL_SOURCE = "debugsegmentendsymbol-source";
	private static final String MAP_DEBUG_SEGMENT_END_MARKER_SOURCE = "markerdebugsegmentend-source";

	private static final String MAP_PASSED_LINE_LAYER = "passedlinelayer";
	private static final String MAP_PASSED_DASHED_LINE_LAYER = "passeddashedline_layer";
	private static final String MAP_LINE_LAYER = "linelayer";
	private static final String MAP_DASHED_LINE_LAYER = "dashedlinelayer";

	private static final String MAP_MID_SYMBOL_LAYER = "midsymbollayer";
	private static final String MAP_START_SYMBOL_LAYER = "startsymbollayer";
	private static final String MAP_END_SYMBOL_LAYER = "endsymbollayer";
	private static final String MAP_DEBUG_WAYPOINT_SYMBOL_LAYER = "debugwaypointsymbollayer";
	private static final String MAP_CURRENT_DEBUG_WAYPOINT_SYMBOL_LAYER = "curdebugwaypointsymbollayer";
	private static final String MAP_DEBUG_SEGMENT_END_SYMBOL_LAYER = "debugsegmentendsymbollayer";

	/**
	 * Called before re-adding the route and on pause. Layers are removed before the sources they
	 * read from, and a null style, which getStyle() returns before loading, is ignored.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void removeLayers(final @Nullable Style style) {
		if (style == null) {
			return;
		}

		style.removeLayer(MAP_MID_SYMBOL_LAYER);
		style.removeLayer(MAP_END_SYMBOL_LAYER);
		style.removeLayer(MAP_START_SYMBOL_LAYER);

		style.removeLayer(MAP_LINE_LAYER);
		style.removeLayer(MAP_PASSED_LINE_LAYER);
		style.removeLayer(MAP_DASHED_LINE_LAYER);
		style.removeLayer(MAP_PASSED_DASHED_LINE_LAYER);

		style.removeSource(MAP_MID_SYMBOL_SOURCE);
		style.removeSource(MAP_END_SYMBOL_SOURCE);
		style.removeSource(MAP_START_SYMBOL_SOURCE);

		style.removeSource(MAP_LINE_SOURCE);
		style.removeSource(MAP_DASHED_LINE_SOURCE);

		style.removeSource(MAP_PASSED_DASHED_LINE_SOURCE);
		style.removeSource(MAP_PASSED_LINE_SOURCE);
		style.removeSource(MAP_DASHED_LINE_SOURCE);
	}

	/**
	 * Stack order from bottom to top: dashed route, solid route, then the passed solid and passed
	 * dashed lines, end marker, start marker and via marker, with everything below the location
	 * component's background layer. The layers point at source ids and icon names that
	 * paintFeatures and setMapMarkers add later, so a layer draws nothing until its source exists.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void addLayers(final @NonNull Style style) {
		if (style == null) {
			return;
		}

		// The remaining line is 80 percent opaque in the primary colour, and the passed lines
		// above it are fully opaque dark grey, so the stretch already ridden covers the line still
		// to ride.
		style.addLayerBelow(new LineLayer(MAP_LINE_LAYER, MAP_LINE_SOURCE)
				.withProperties(lineCap(Property.LINE_CAP_SQUARE),
						lineJoin(Property.LINE_JOIN_MITER),
						lineOpacity(0.8f),
						lineWidth(8f),
						lineColor(getResources().getColor(R.color.colorPrimary))), LOCATION_COMPONENT_BACKGROUND_LAYER);

		style.addLayerAbove(new LineLayer(MAP_PASSED_LINE_LAYER, MAP_PASSED_LINE_SOURCE)
				.withProperties(lineCap(Property.LINE_CAP_SQUARE),
						lineJoin(Property.LINE_JOIN_MITER),
						lineWidth(8f),
						lineColor(getResources().getColor(R.color.darkGrey))), MAP_LINE_LAYER);

		style.addLayerAbove(new LineLayer(MAP_PASSED_DASHED_LINE_LAYER, MAP_PASSED_DASHED_LINE_SOURCE)
				.withProperties(lineDasharray(new Float[]{1.5f, 1.5f}),
						lineCap(Property.LINE_CAP_BUTT),
						lineJoin(Property.LINE_JOIN_BEVEL),
						lineWidth(8f),
						lineColor(getResources().getColor(R.color.darkGrey))), MAP_LINE_LAYER);

		style.addLayerBelow(new LineLayer(MAP_DASHED_LINE_LAYER, MAP_DASHED_LINE_SOURCE)
				.withProperties(lineDasharray(new Float[]{1.5f, 1.5f}),
						lineCap(Property.LINE_CAP_BUTT),
						lineJoin(Property.LINE_JOIN_BEVEL),
						lineOpacity(0.8f),
						lineWidth(8f),
						lineColor(getResources().getColor(R.color.colorPrimary))), MAP_LINE_LAYER);

		// Each marker layer shifts its icon 19 pixels up and allows overlap, so markers stay
		// visible even where they collide with other symbols.
		style.addLayerAbove(new SymbolLayer(MAP_MID_SYMBOL_LAYER, MAP_MID_SYMBOL_SOURCE)
				.withProperties(
						iconImage(MAP_MID_MARKER_SOURCE),
						iconAllowOverlap(true),
						iconOffset(new Float[]{0f, -19f})
				), MAP_LINE_LAYER);

		style.addLayerAbove(new SymbolLayer(MAP_START_SYMBOL_LAYER, MAP_START_SYMBOL_SOURCE)
				.withProperties(
						iconImage(MAP_START_MARKER_SOURCE),
						iconAllowOverlap(true),
						iconOffset(new Float[]{0f, -19f})
				), MAP_LINE_LAYER);

		style.addLayerBelow(new SymbolLayer(MAP_END_SYMBOL_LAYER, MAP_END_SYMBOL_SOURCE)
				.withProperties(
						iconImage(MAP_END_MARKER_SOURCE),
						iconAllowOverlap(true),
						iconOffset(new Float[]{0f, -19f})
				), MAP_START_SYMBOL_LAYER);
	}

	/**
	 * Does nothing without a map or without either fine or coarse location permission. It
	 * activates the location component once, above whatever layer is on top at that moment, then
	 * enables it. It places the camera at the last fix with tilt 0 and the default zoom, switches
	 * to heading-up tracking unless paused, and passes the fix to the presenter with the flag set
	 * to true.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void enableLocationComponent(@NonNull final Style style) {
		if (mapboxMap == null) {
			return;
		}

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		LocationComponent locationComponent = mapboxMap.getLocationComponent();

		if (!locationComponent.isLocationComponentActivated()) {
			LocationComponentOptions locationComponentOptions =
					LocationComponentOptions.builder(this)
							.layerAbove(style.getLayers().get(style.getLayers().size() - 1).getId())
							.build();

			LocationComponentActivationOptions activationOptions =
					LocationComponentActivationOptions.builder(this, style)
							.locationComponentOptions(locationComponentOptions)
							.build();

			locationComponent.activateLocationComponent(activationOptions);
		}

		if (!locationComponent.isLocationComponentEnabled()) {
			locationComponent.setLocationComponentEnabled(true);

			if (locationComponent.getLocationEngine() != null) {
				showProgress(true);
				locationComponent.getLocationEngine().getLastLocation(new LocationEngineCallback<LocationEngineResult>() {

					@Override
					public void onSuccess(LocationEngineResult result) {
						showProgress(false);

						Location loc = result.getLastLocation();
						if (loc == null) {
							return;
						}

						mapboxMap.setCameraPosition(new CameraPosition.Builder()
								.target(new LatLng(loc.getLatitude(), loc.getLongitude()))
								.tilt(TILT_TRACKING_NORTH)
								.zoom(ZOOM_LEVEL_DEFAULT)
								.build());

						// Getting a first fix resets forceTrackingNorth, so navigation always
						// starts in heading-up mode unless it is paused.
						if (!navigationPaused) {
							forceTrackingNorth = false;
							centerNavigation();
						}

						presenter.handleGpsUpdate(loc, true);
					}

					@Override
					public void onFailure(@NonNull Exception exception) {
						showProgress(false);
					}
				});

			} else {
				// Without a location engine, it waits 500 ms and reads getLastKnownLocation,
				// giving the component time to receive a fix. A null fix leaves the camera where
				// it is.
				new Handler().postDelayed(() -> {
					Location loc = locationComponent.getLastKnownLocation();
					if (loc == null) {
						return;
					}

					mapboxMap.setCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(loc.getLatitude(), loc.getLongitude()))
							.tilt(TILT_TRACKING_NORTH)
							.zoom(ZOOM_LEVEL_DEFAULT)
							.build());

					if (!navigationPaused) {
						forceTrackingNorth = false;
						centerNavigation();
					}

					presenter.handleGpsUpdate(loc, true);
				}, 500);
			}
		}

		// Registers this activity, so onCameraTrackingDismissed runs when a gesture breaks
		// tracking.
		locationComponent.addOnCameraTrackingChangedListener(this);
	}

	@OnCheckedChanged(R.id.toggle_center_navigation)
	void onSwitchNavigationMode(boolean checked) {
		if (checked) {
			forceTrackingNorth = false;
			centerNavigation();
		} else {
			forceTrackingNorth = true;
			centerNavigationNorth();
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void centerNavigationNorth() {
		if (mapboxMap == null) {
			return;
		}

		isTrackingNorth = true;
		final LocationComponent locationComponent = mapboxMap.getLocationComponent();
		try {
			locationComponent.setCameraMode(navigationPaused ? CameraMode.NONE : CameraMode.TRACKING_GPS_NORTH);
			locationComponent.tiltWhileTracking(TILT_TRACKING_NORTH);

			switch (zoomLevelType) {
				case DEFAULT_ZOOM_TYPE:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_DEFAULT - ZOOM_DECREASE_TRACKING_NORTH);
					break;
				case CLOSE_ZOOM_TYPE:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_CLOSE - ZOOM_DECREASE_TRACKING_NORTH);
					break;
				case FAR_ZOOM_TYPE:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_FAR - ZOOM_DECREASE_TRACKING_NORTH);
					break;
				default:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_DEFAULT - ZOOM_DECREASE_TRACKING_NORTH);
			}

		} catch (Exception cameraException) {
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void centerNavigation() {
		if (mapboxMap == null || !mapboxMap.getLocationComponent().isLocationComponentActivated()) {
			return;
		}

		isTrackingNorth = false;
		final LocationComponent locationComponent = mapboxMap.getLocationComponent();
		try {
			locationComponent.setCameraMode(navigationPaused
					? CameraMode.NONE
					: CameraMode.TRACKING_GPS);
			locationComponent.tiltWhileTracking(TILT_DEFAULT);

			switch (zoomLevelType) {
				case DEFAULT_ZOOM_TYPE:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_DEFAULT);
					break;
				case CLOSE_ZOOM_TYPE:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_CLOSE);
					break;
				case FAR_ZOOM_TYPE:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_FAR);
					break;
				default:
					locationComponent.zoomWhileTracking(ZOOM_LEVEL_DEFAULT);
			}

		} catch (Exception cameraException) {
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void pauseLocationTracking() {
		if (mapboxMap == null) {
			return;
		}

		LocationComponent locationComponent = mapboxMap.getLocationComponent();
		try {
			locationComponent.setCameraMode(CameraMode.NONE);
		} catch (Exception cameraException) {
		}

		mapboxMap.setCameraPosition(new CameraPosition.Builder()
				.tilt(TILT_TRACKING_NORTH)
				.bearing(0.0)
				.zoom((isTrackingNorth || forceTrackingNorth)
						? mapboxMap.getCameraPosition().zoom
						: mapboxMap.getCameraPosition().zoom - 2.0)
				.build());
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@OnClick(R.id.action_navigation_stop)
	void onClickedStopNavigation() {
		presenter.clickedStopNavigation();
		navParameterAdapter.notifyNavigationPausedOrStopped();
		NavigationLogging.get().appendLogFile(LoggingConstants.Codes.ROUTE_STOPPED, "### Route stopped");
		finish();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onCameraTrackingChanged(int currentMode) {
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onCameraTrackingDismissed() {
		if (mapboxMap == null) {
			return;
		}

		final LocationComponent locationComponent = mapboxMap.getLocationComponent();
		try {
			locationComponent.cancelTiltWhileTrackingAnimation();
			locationComponent.cancelZoomWhileTrackingAnimation();
		} catch (Exception e) {
		}
	}

	// trigger brightness change after user touch
	private boolean shouldHandleTouch = false;
	private boolean blockBrightnessChange = false;

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		if (!hasWriteSettingsPermission()) {
			return super.dispatchTouchEvent(ev);
		}

		if (!blockBrightnessChange && !shouldHandleTouch && ev.getAction() == MotionEvent.ACTION_DOWN) {
			shouldHandleTouch = true;
		}

		if (!blockBrightnessChange && shouldHandleTouch && ev.getAction() == MotionEvent.ACTION_UP) {
			changeScreenBrightness(255); // max brightness
			blockBrightnessChange = true; // only adapt brightness each 5 seconds
			new Handler().postDelayed(() -> {
				blockBrightnessChange = false; // allow brightness change
				shouldHandleTouch = false; // reset touch handling flag
			}, 5000);
		}

		return super.dispatchTouchEvent(ev);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void setupNavigation(final @NonNull Leg route, final @Nullable Location viaStop) {
		navParameterAdapter.notifyNavigationReloaded(route);

		if (route.gisRoute().polylineGroup().coordinates().isEmpty()) {
			Log.v(TAG, "[setupNavigation] coordinates are empty");
			return;
		}

		// Removing and re-adding the layers drops any passed-route drawing from the previous
		// route.
		removeLayers(mapboxMap.getStyle());
		addLayers(mapboxMap.getStyle());

		setupRoute(route.gisRoute().polylineGroup().coordinates(), route.gisRoute().routeSegments());
		setMapMarkers(route.gisRoute().polylineGroup().coordinates().get(0),
				route.gisRoute().polylineGroup().coordinates().get(route.gisRoute().polylineGroup().coordinates().size() - 1),
				viaStop);

		// Waits for the style to load before enabling the location component, which needs a style
		// to activate.
		mapboxMap.getStyle(this::enableLocationComponent);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void setupRoute(final @NonNull List<Coordinate> coords, final @NonNull List<RouteSegment> segments) {
		coordinates.clear();
		coordinates.addAll(coords);
		this.segments.clear();
		this.segments.addAll(segments);

		final FeatureCollection lineFeatures = MapboxHelper2.getLineFeatures(coordinates, this.segments, false);
		final FeatureCollection dashedLineFeatures = MapboxHelper2.getLineFeatures(coordinates, this.segments, true);

		mapboxMap.getStyle(style -> {
			paintFeatures(style, lineFeatures, MAP_LINE_SOURCE);
			paintFeatures(style, dashedLineFeatures, MAP_DASHED_LINE_SOURCE);
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void setMapMarkers(final @NonNull Coordinate start, final @NonNull Coordinate end, final @Nullable Location via) {
		List<Feature> startPoint = new ArrayList<>();
		startPoint.add(Feature.fromGeometry(Point.fromLngLat(start.longitude(), start.latitude())));
		List<Feature> endPoint = new ArrayList<>();
		endPoint.add(Feature.fromGeometry(Point.fromLngLat(end.longitude(), end.latitude())));

		mapboxMap.getStyle(style -> {
			style.removeSource(MAP_START_SYMBOL_SOURCE);
			style.addSource(new GeoJsonSource(MAP_START_SYMBOL_SOURCE, FeatureCollection.fromFeatures(startPoint)));
			style.addImage(MAP_START_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi_a));

			style.removeSource(MAP_END_SYMBOL_SOURCE);
			style.addSource(new GeoJsonSource(MAP_END_SYMBOL_SOURCE, FeatureCollection.fromFeatures(endPoint)));
			style.addImage(MAP_END_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi_b));

			if (via != null) {
				List<Feature> viaPoint = new ArrayList<>();
				viaPoint.add(Feature.fromGeometry(Point.fromLngLat(via.getLongitude(), via.getLatitude())));

				style.removeSource(MAP_MID_SYMBOL_SOURCE);
				style.addSource(new GeoJsonSource(MAP_MID_SYMBOL_SOURCE, FeatureCollection.fromFeatures(viaPoint)));
				style.addImage(MAP_MID_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi_z));

			} else {
				style.removeSource(MAP_MID_SYMBOL_SOURCE);
			}
		});
	}

	@Override
	public void setNextTurn(final @NonNull TurnInfoEntity info) {
		// A single instruction hides the second and third rows before the main row is filled.
		hideFurtherInstructions();
		setTurnInfo(info);
	}

	private void setTurnInfo(final TurnInfoEntity info) {
		instructionDistanceOutput.setText(info.distanceString());
		instructionStreetOutput.setText(info.streetName());
		// An image id of -1 means no arrow. INVISIBLE keeps the image's space in the layout, so
		// the text does not shift.
		if (info.imageResId() == -1) {
			instructionDirectionImage.setVisibility(View.INVISIBLE);
		} else {
			instructionDirectionImage.setVisibility(View.VISIBLE);
			Picasso.get().load(info.imageResId()).into(instructionDirectionImage);
		}
	}

	private void hideFurtherInstructions() {
		furtherInstructionContainer.setVisibility(View.GONE);
		secondInstructionGroup.setVisibility(View.GONE);
		thirdInstructionGroup.setVisibility(View.GONE);
	}

	@Override
	public void setNextTurns(final @NonNull List<TurnInfoEntity> info) {
		furtherInstructionContainer.setVisibility(View.VISIBLE);
		secondInstructionGroup.setVisibility(View.VISIBLE);

		if (info.size() == 2) {
			thirdInstructionGroup.setVisibility(View.GONE);
			thirdInstructionDistance.setText(null);

			setTurnInfo(info.get(0));
			setFurtherTurnInfo(info.get(1), secondInstructionDistance, secondInstructionDirection);
		} else {
			thirdInstructionGroup.setVisibility(View.VISIBLE);

			setTurnInfo(info.get(0));
			setFurtherTurnInfo(info.get(1), secondInstructionDistance, secondInstructionDirection);
			setFurtherTurnInfo(info.get(2), thirdInstructionDistance, thirdInstructionDirection);
		}
	}

	private void setFurtherTurnInfo(
			TurnInfoEntity info,
			TextView secondInstructionDistance,
			ImageView secondInstructionDirection) {
		// An empty distance shows the target instruction text; otherwise the distance is inserted
		// into the follow-up instruction format.
		if (TextUtils.isEmpty(info.distanceString())) {
			secondInstructionDistance.setText(getString(R.string.navigation_target_instruction));
		} else {
			secondInstructionDistance.setText(getString(R.string.navigation_second_instruction, info.distanceString()));
		}

		if (info.imageResId() == -1) {
			secondInstructionDirection.setVisibility(View.INVISIBLE);
		} else {
			secondInstructionDirection.setVisibility(View.VISIBLE);
			Picasso.get().load(info.imageResId()).into(secondInstructionDirection);
		}
	}

	@Override
	public void updateTurnDistance(String distance) {
		instructionDistanceOutput.setText(distance);
	}

	@Override
	public void stopNavigation() {
		finish();
	}

	@Override
	public void startReloadedNavigation(final @NonNull Trip reloadedTrip) {
		// Caches the reloaded trip as an online trip and sends the start command to
		// NavigationService again with the same intent.
		NavigationLogging.get().appendLogFile(LoggingConstants.Codes.ROUTE_RECALCULATION_SUCCESS, "ROUTE WAS RECALCULATED");
		TripCache.get().cacheTripForNavigation(reloadedTrip, false);
		startService(navigationIntent);
	}

	@Override
	public void dimDisplay() {
		Log.v(TAG, "[dimDisplay]");
		if (hasWriteSettingsPermission() && !blockBrightnessChange) {
			// Uses 1 instead of 0 so the screen never goes fully dark.
			changeScreenBrightness(1); // ensure that some light remains after autom. adjustment
		}
	}

	@Override
	public void wakeupDisplay() {
		Log.v(TAG, "[wakeupDisplay]");
		if (hasWriteSettingsPermission() && !blockBrightnessChange) {
			changeScreenBrightness(255); // max brightness
		}
	}

	/**
	 * From API 23 it needs both the system grant and the battery-saving route option; below that
	 * only the option counts. Every brightness change checks this first.
	 */
	private boolean hasWriteSettingsPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.System.canWrite(this) // required
					&& RadlkarteApplication.get().repository().getRouteOptions().batterySavingEnabled();
		} else {
			return RadlkarteApplication.get().repository().getRouteOptions().batterySavingEnabled();
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void changeWriteSettingsPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The positive button opens the system page where the user grants this package
			// permission to modify system settings. Declining leaves brightness untouched for the
			// rest of the session.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.navigation_dialog_title_energy_permission))
					.setMessage(getString(R.string.navigation_dialog_message_energy_permission))
					.setPositiveButton(getString(R.string.navigation_dialog_positive_energy_permission), (dialogInterface, i) -> {
						// Navigating user to the app settings
						Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					})
					.setNegativeButton(getString(R.string.navigation_dialog_negative_energy_permission), null)
					.show();
		}
	}

	/**
	 * Writes the system-wide brightness on the usual 0 to 255 scale, so the change stays in effect
	 * after the activity closes.
	 */
	private void changeScreenBrightness(int screenBrightnessValue) {
		Settings.System.putInt(
				getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS,
				screenBrightnessValue);
	}

	@Override
	public void showGpsLost() {
		gpsLostOutput.setVisibility(View.VISIBLE);
	}

	@Override
	public void gpsConnectionRestored() {
		gpsLostOutput.setVisibility(View.GONE);
	}

	@Override
	public void viaStopReached() {
		// Builds the dialog on first use when no via stops were known at creation. It closes
		// itself after 5 seconds unless the user closed it first.
		if (viaStopReachedDialog == null) {
			viaStopReachedDialog = setupViaStopReachedDialog();
		}

		viaStopReachedDialog.show();
		final int dialogAutoDismissDelay = 5000; // ms
		new Handler().postDelayed(() -> {
			if (viaStopReachedDialog.isShowing()) {
				viaStopReachedDialog.dismiss();
			}
		}, dialogAutoDismissDelay);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void showNavigationFinished() {
		// Pressing OK finishes the activity. Painting all stored coordinates as passed turns the
		// whole route grey behind the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.navigation_dialog_title_target_reached))
				.setMessage(getString(R.string.navigation_dialog_message_target_reached))
				.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> finish())
				.show();
		paintPassedRoute(coordinates);
	}

	@Override
	public void setTrackingZoomLevelClose() {
		if (mapboxMap == null) {
			return;
		}

		// Records the type before applying it, so a later recentering keeps it. In north-up mode,
		// close zoom is 17 − 2 = 15. The same pattern holds for the default and far setters.
		zoomLevelType = CLOSE_ZOOM_TYPE;
		LocationComponent locationComponent = mapboxMap.getLocationComponent();
		try {
			locationComponent.zoomWhileTracking(isTrackingNorth ? (ZOOM_LEVEL_CLOSE - ZOOM_DECREASE_TRACKING_NORTH) : ZOOM_LEVEL_CLOSE);
		} catch (Exception ex) {
		}
	}

	@Override
	public void setTrackingZoomLevelDefault() {
		if (mapboxMap == null) {
			return;
		}

		zoomLevelType = DEFAULT_ZOOM_TYPE;
		LocationComponent locationComponent = mapboxMap.getLocationComponent();
		try {
			locationComponent.zoomWhileTracking(isTrackingNorth ? (ZOOM_LEVEL_DEFAULT - ZOOM_DECREASE_TRACKING_NORTH) : ZOOM_LEVEL_DEFAULT);
		} catch (Exception ex) {
		}
	}

	@Override
	public void setTrackingZoomLevelFar() {
		if (mapboxMap == null) {
			return;
		}

		zoomLevelType = FAR_ZOOM_TYPE;
		LocationComponent locationComponent = mapboxMap.getLocationComponent();
		try {
			locationComponent.zoomWhileTracking(isTrackingNorth ? (ZOOM_LEVEL_FAR - ZOOM_DECREASE_TRACKING_NORTH) : ZOOM_LEVEL_FAR);
		} catch (Exception ex) {
		}
	}

	@Override
	public void showProgress(boolean show) {
		// Covers the map with the refresh overlay while a location lookup or reload is pending.
		refreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void showRouteLoadingError() {
		NavigationLogging.get().appendLogFile(LoggingConstants.Codes.ROUTE_RECALCULATION_FAILED, "ROUTE RECALCULATION FAILED");
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.navigation_dialog_title_reload_route_failed))
				.setMessage(getString(R.string.navigation_dialog_message_reload_route_failed))
				.setPositiveButton(getString(R.string.navigation_dialog_positive_reload_route_failed), (dialogInterface, i) -> {
					presenter.reloadRoute();
					navParameterAdapter.notifyNavigationWillReload();
				})
				.setNegativeButton(getString(R.string.navigation_dialog_negative_reload_route_failed), (dialogInterface, i) -> finish())
				.show();
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void setTrackingNoneGpsNorth() {
		// Switches to north-up only when not already in it, so a repeated call does not re-run the
		// zoom and tilt animations.
		if (!isTrackingNorth) {
			centerNavigationNorth();
		}

		mapboxMap.getLocationComponent().setRenderMode(RenderMode.GPS);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void setTrackingGps() {
		// A north-up choice made by the user wins over the presenter's request for heading-up
		// tracking.
		if (!forceTrackingNorth) {
			centerNavigation();
		}

		mapboxMap.getLocationComponent().setRenderMode(RenderMode.GPS);
	}

	@Override
	public void pauseNavigation() {
		navParameterAdapter.notifyNavigationPausedOrStopped();

		// Stops the service, so no navigation broadcasts arrive while paused. The camera is
		// flattened and stops following the rider.
		navigationPaused = true;
		actionNavigationPause.setText(getString(R.string.navigation_continue));
		pauseLocationTracking();
		if (navigationIntent == null) {
			navigationIntent = new Intent(this, NavigationService.class);
		}
		stopService(navigationIntent);
	}

	@Override
	public void continueNavigation() {
		navParameterAdapter.notifyNavigationStartedOrResumed();

		navigationPaused = false;
		actionNavigationPause.setText(getString(R.string.navigation_pause));
		// Returns to the mode used before the pause: heading-up only when neither north flag is
		// set.
		if (!isTrackingNorth && !forceTrackingNorth) {
			centerNavigation();
		} else {
			centerNavigationNorth();
		}
	}

	@Override
	public void getLocationAfterPause() {
		if (mapboxMap == null) {
			return;
		}

		// Passes the last known fix to the presenter when one exists. Otherwise it goes through
		// enableLocationComponent, which delivers a fix asynchronously.
		if (mapboxMap.getLocationComponent().isLocationComponentActivated() &&
				mapboxMap.getLocationComponent().getLastKnownLocation() != null) {
			presenter.handleGpsUpdate(mapboxMap.getLocationComponent().getLastKnownLocation(), true);

		} else {
			mapboxMap.getStyle(this::enableLocationComponent);
		}
	}

	@Override
	public void onUpdateLocation(final @NonNull Location location) {
		Log.v(TAG, "[onUpdateLocation] location: " + location);

		// Live updates from the service use the flag set to false, unlike the first-fix paths in
		// enableLocationComponent and getLocationAfterPause.
		presenter.handleGpsUpdate(location, false);
		navParameterAdapter.notifyUpdateLocation(location);

		showDebugMyLocation(location);
	}

	@Override
	public void onUpdateTurn(final RouteSegment segment) {
		Log.v(TAG, "[onUpdateTurn] " + segment);

		if (segment == null) {
			return;
		}

		// polyE is used as an index into coordinates to mark where the segment ends when the debug
		// marker is turned on.
		showDebugSegmentEndOnMap(segment.polyE());
		presenter.updateTurn(segment);
		navParameterAdapter.notifyUpdateSegment(segment);
	}

	@Override
	public void onUpdateTurns(final List<RouteSegment> segments) {
		Log.v(TAG, "[onUpdateTurns] " + segments);

		// The first segment is the current one; it drives the debug marker and the pager, and the
		// presenter gets the whole list.
		if (segments == null || segments.isEmpty()) {
			return;
		}

		showDebugSegmentEndOnMap(segments.get(0).polyE());
		presenter.updateTurns(segments);
		navParameterAdapter.notifyUpdateSegment(segments.get(0));
	}

	@Override
	public void onUserNotInStartRange() {
	}

	@Override
	public void onUserOnCorrectWay() {
	}

	@Override
	public void onUserLeftRoute() {
		// Online trips request a new route at once; offline trips can only warn. The dialog closes
		// itself after 2 seconds either way.
		if (!isOfflineTrip) {
			presenter.reloadRoute();
			navParameterAdapter.notifyNavigationWillReload();
		}

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(isOfflineTrip
						? R.string.navigation_dialog_left_route_title_offline
						: R.string.navigation_dialog_left_route_title))
				.setMessage(getString(R.string.navigation_dialog_left_route_message))
				.setNeutralButton(getString(android.R.string.ok), null)
				.create();

		dialog.show();
		final int dialogDismissDelay = 2000; // ms
		new Handler().postDelayed(dialog::dismiss, dialogDismissDelay);
	}

	@Override
	public void onUTurnNeeded() {
		// Handled like leaving the route, but with the U-turn message.
		if (!isOfflineTrip) {
			presenter.reloadRoute();
			navParameterAdapter.notifyNavigationWillReload();
		}

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(isOfflineTrip
						? R.string.navigation_dialog_left_route_title_offline
						: R.string.navigation_dialog_left_route_title))
				.setMessage(getString(R.string.navigation_dialog_u_turn_message))
				.setNeutralButton(getString(android.R.string.ok), null)
				.create();

		dialog.show();
		final int dialogDismissDelay = 2000; // ms
		new Handler().postDelayed(dialog::dismiss, dialogDismissDelay);
	}

	@Override
	public void onUpdateWaypoint(final int index) {
		presenter.updateWaypoint(index);
		navParameterAdapter.notifyUpdateWaypoint(index);
		showDebugWaypointsOnMap(index);
	}

	@Override
	public void onLastVisitedWaypoint(final int waypointIndex) {
		// The presenter turns the waypoint index into the coordinates already ridden, which are
		// drawn in the grey passed-route layers.
		List<Coordinate> visitedWaypoints = presenter.getVisitedWaypoints(waypointIndex);
		paintPassedRoute(visitedWaypoints);
	}

	@Override
	public void onNavigationFinished() {
		presenter.navigationFinished();
	}

	@Override
	public void onNavigationStart() {
		// Index 1 is the first waypoint after the start coordinate at index 0.
		final int currentWaypointIndex = 1;
		showDebugWaypointsOnMap(currentWaypointIndex);
	}

	@Override
	public void onGpsLost() {
		presenter.gpsLost();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void paintPassedRoute(List<Coordinate> passedCoords) {
		final FeatureCollection passedLineFeatures = MapboxHelper2.getLineFeatures(
				passedCoords, segments, false);
		final FeatureCollection passedDashedLineFeatures = MapboxHelper2.getLineFeatures(
				passedCoords, segments, true);
		mapboxMap.getStyle(style -> {
			paintFeatures(style, passedLineFeatures, MAP_PASSED_LINE_SOURCE);
			paintFeatures(style, passedDashedLineFeatures, MAP_PASSED_DASHED_LINE_SOURCE);
		});
	}

	/**
	 * An empty or null collection is skipped, so the previous drawing stays. Otherwise the source
	 * is created on first use and only its GeoJSON is swapped afterwards, so the layers added in
	 * addLayers keep pointing at it.
	 */
	private void paintFeatures(
			final @NonNull Style style, final @NonNull FeatureCollection features, final @NonNull String source) {
		if (features.features() == null || features.features().isEmpty()) {
			return; // paint nothing
		}
		final GeoJsonSource sourceRef = (GeoJsonSource) style.getSource(source);
		if (sourceRef == null) {
			style.addSource(new GeoJsonSource(source, features));
		} else {
			sourceRef.setGeoJson(features);
		}
	}

	//
	// DEBUG SECTION
	//

	static class DebugConfig {
		/**
		 * Chained so that one flag turns on all three debug drawings; with it false each debug
		 * method returns at once.
		 */
		private static final Boolean SHOW_MY_LOCATION = false;
		private static final Boolean SHOW_WAYPOINTS = SHOW_MY_LOCATION;
		private static final Boolean SHOW_SEGMENT_END = SHOW_WAYPOINTS;
	}

	private static final String MY_LOCATION_SOURCE = "my_loc_source";
	private static final String MY_LOCATION_LAYER = "my_loc_layer";

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void showDebugMyLocation(final Location location) {
		if (!DebugConfig.SHOW_MY_LOCATION) {
			return;
		}

		mapboxMap.getStyle(style -> {
			style.removeLayer(MY_LOCATION_LAYER);
			style.removeSource(MY_LOCATION_SOURCE);

			final FeatureCollection features = MapboxHelper2.getPointsFeaturesFromLocations(Collections.singletonList(location));
			style.addSource(new GeoJsonSource(MY_LOCATION_SOURCE, features));
			style.addImage(MY_LOCATION_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi_z));
			style.addLayer(new SymbolLayer(MY_LOCATION_LAYER, MY_LOCATION_SOURCE)
					.withProperties(
							iconImage(MY_LOCATION_SOURCE),
							iconAllowOverlap(true),
							iconOffset(new Float[]{0f, -9f})
					));
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void showDebugWaypointsOnMap(final int currentWaypointIndex) {
		if (!DebugConfig.SHOW_WAYPOINTS) {
			return;
		}

		if (mapboxMap == null) {
			return;
		}

		mapboxMap.getStyle(style -> {
			final List<Coordinate> coords = new ArrayList<>(coordinates);
			final Coordinate current = coordinates.get(currentWaypointIndex);
			coords.remove(currentWaypointIndex);

			final List<Feature> waypoints = new ArrayList<>();

			for (Coordinate coord : coords) {
				waypoints.add(Feature.fromGeometry(Point.fromLngLat(coord.longitude(), coord.latitude())));
			}

			final FeatureCollection currCollection = FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(current.longitude(), current.latitude())));
			final FeatureCollection wpCollection = FeatureCollection.fromFeatures(waypoints);

			// remove all drawings
			style.removeLayer(MAP_DEBUG_WAYPOINT_SYMBOL_LAYER);
			style.removeLayer(MAP_CURRENT_DEBUG_WAYPOINT_SYMBOL_LAYER);
			style.removeSource(MAP_DEBUG_WAYPOINT_SYMBOL_SOURCE);
			style.removeSource(MAP_CURRENT_DEBUG_WAYPOINT_SYMBOL_SOURCE);

			// draw waypoints
			style.addSource(new GeoJsonSource(MAP_DEBUG_WAYPOINT_SYMBOL_SOURCE, wpCollection));
			style.addImage(MAP_DEBUG_WAYPOINT_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.favorite_icon));
			style.addLayer(new SymbolLayer(MAP_DEBUG_WAYPOINT_SYMBOL_LAYER, MAP_DEBUG_WAYPOINT_SYMBOL_SOURCE)
					.withProperties(
							iconImage(MAP_DEBUG_WAYPOINT_MARKER_SOURCE),
							iconAllowOverlap(true),
							iconOffset(new Float[]{0f, -9f})
					));

			// draw current waypoint
			style.addSource(new GeoJsonSource(MAP_CURRENT_DEBUG_WAYPOINT_SYMBOL_SOURCE, currCollection));
			style.addImage(MAP_CURRENT_DEBUG_WAYPOINT_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi));
			style.addLayer(new SymbolLayer(MAP_CURRENT_DEBUG_WAYPOINT_SYMBOL_LAYER, MAP_CURRENT_DEBUG_WAYPOINT_SYMBOL_SOURCE)
					.withProperties(
							iconImage(MAP_CURRENT_DEBUG_WAYPOINT_MARKER_SOURCE),
							iconAllowOverlap(true),
							iconOffset(new Float[]{0f, -12f})
					));
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void showDebugSegmentEndOnMap(final Integer wpIndex) {
		if (!DebugConfig.SHOW_SEGMENT_END) {
			return;
		}

		if (mapboxMap == null) {
			return;
		}

		mapboxMap.getStyle(style -> {
			final Coordinate end = coordinates.get(wpIndex);
			final FeatureCollection currCollection = FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(end.longitude(), end.latitude())));

			// remove all drawings
			style.removeLayer(MAP_DEBUG_SEGMENT_END_SYMBOL_LAYER);
			style.removeSource(MAP_DEBUG_SEGMENT_END_SYMBOL_SOURCE);

			// draw segment end as current waypoint
			style.addSource(new GeoJsonSource(MAP_DEBUG_SEGMENT_END_SYMBOL_SOURCE, currCollection));
			style.addImage(MAP_DEBUG_SEGMENT_END_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.poidetail_poi));
			style.addLayer(new SymbolLayer(MAP_DEBUG_SEGMENT_END_SYMBOL_LAYER, MAP_DEBUG_SEGMENT_END_SYMBOL_SOURCE)
					.withProperties(
							iconImage(MAP_DEBUG_SEGMENT_END_MARKER_SOURCE),
							iconAllowOverlap(true),
							iconOffset(new Float[]{0f, -19f})
					));
		});
	}

	//
	// BUTTERKNIFE SECTION
	//

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@OnClick(R.id.action_navigation_pause)
	public void onPauseClicked() {
		// Leaves the choice between pausing and continuing to the presenter; this method does not
		// read or flip navigationPaused itself.
		presenter.toggleNavigationPause();
	}
}
