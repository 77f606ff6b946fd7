/*
 * Shows a planned bike trip on a Mapbox map, with an editable waypoint list and summary figures
 * for arrival, distance, duration, climb and weather. The fragment is the view side of a presenter
 * taken from NavigationOverviewPresenter.get(). Lifecycle callbacks attach and detach that
 * presenter and forward calls to the MapView. Once onMapReady stores the map, the presenter pushes
 * trips, markers, waypoints and arrow images back through the contract methods, which rebuild
 * GeoJSON sources and layers in the current style. User input (map taps, waypoint rows, menu
 * entries, the start button) flows to the presenter, with location and storage permission checks
 * routed through the PermissionsDispatcher helper. Protected flags such as loadCachedTrip and
 * uniqueId switch the screen into a mode where a stored trip is shown without map or waypoint
 * input.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.DurationConverter;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.common.TileSetHelper;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.GisRoute;
import at.vao.radlkarte.domain.interfaces.Leg;
import at.vao.radlkarte.domain.interfaces.RoutePolylineGroup;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.interfaces.TripInfo;
import at.vao.radlkarte.feature.home.PositionAsBottomSheet;
import at.vao.radlkarte.feature.home.UnknownLocationEntity;
import at.vao.radlkarte.feature.map.BaseMapActivity;
import at.vao.radlkarte.feature.map.ViaLocation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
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
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.pluginscalebar.ScaleBarOptions;
import com.mapbox.pluginscalebar.ScaleBarPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BaseNavigationOverviewFragment extends Fragment implements NavigationOverviewContract.View, OnMapReadyCallback, BaseMapActivity.StopSelectedListener, LocationEngineCallback<LocationEngineResult>,
    MapboxMap.OnMapClickListener, NavigationWaypointAdapter.NavigationWaypointInteractionListener {

    /**
     * Tag for the verbose log lines in checkIfTripIsValid, updateRoute and the location engine
     * callbacks.
     */
    private static final String TAG = "NavigationOviewFragment";

    /**
     * Request code handed to presenter.openRouteOptions. onActivityResult acts only when the same
     * code comes back with RESULT_OK and a non-null Intent.
     */
    private static final int ROUTE_OPTIONS_RESULT_CODE = 1337;
    // Map sources, layers, and images
    protected static final String MAP_LINE_LAYER = "linelayer";
    /**
     * Each layer id here is paired with a source id. updateRoute and updateRouteMarkers remove a
     * layer before its source, because Mapbox will not remove a source that a layer still uses.
     */
    private static final String MAP_LINE_SOURCE = "line-source";
    private static final String MAP_DASHED_LINE_LAYER = "dashedlinelayer";
    private static final String MAP_DASHED_LINE_SOURCE = "dashedline-source";
    private static final String DIRECTION_ARROW_LAYER = "directionArrowlayer";
    private static final String DIRECTION_ARROW_SOURCE = "directionArrow-source";
    private static final String MAP_START_SYMBOL_LAYER = "startsymbollayer";
    private static final String MAP_MID_SYMBOL_LAYER = "midsymbollayer";
    private static final String MAP_END_SYMBOL_LAYER = "endsymbollayer";
    private static final String MAP_START_SYMBOL_SOURCE = "startsymbol-source";
    private static final String MAP_MID_SYMBOL_SOURCE = "midsymbol-source";
    private static final String MAP_END_SYMBOL_SOURCE = "endsymbol-source";
    /**
     * Despite the SOURCE suffix, these three names are image ids: they are passed to
     * style.addImage and to iconImage, never to a source.
     */
    private static final String MAP_START_MARKER_SOURCE = "markerstart-source";
    private static final String MAP_MID_MARKER_SOURCE = "markermid-source";
    private static final String MAP_END_MARKER_SOURCE = "markerend-source";

    /**
     * Used both as the basemap raster source id and as the id of the raster layer built on it.
     * That is why addForeignCountries can place its layer below this name.
     */
    private static final String BASEMAP_SOURCE = "basemap-source";
    /**
     * The overlay source and layer exist only while tileset is 1; see changeMapStyle.
     */
    private static final String BASEMAP_OVERLAY_SOURCE = "basemap-overlay-source";
    private static final String BASEMAP_OVERLAY = "basemap-overlay";

    /**
     * Layer, source and image ids for the marker dropped on a map tap. Because onMapClick removes
     * them and adds them again, at most one tapped marker is on the map.
     */
    private static final String CLICKED_SYMBOL_LAYER = "clicked-marker-layer";
    private static final String CLICKED_SYMBOL_SOURCE = "clicked-marker-source";
    private static final String CLICKED_MARKER_IMAGE_SOURCE = "clicked-marker-image-source";
    /**
     * Raster source and layer for tiles outside the main map area, always drawn beneath the
     * basemap layer.
     */
    private static final String FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source";
    private static final String FOREIGN_COUNTRIES = "foreign-countries";


    public static final String KEY_BIKE_TYPE = "key-bikeType";

    /**
     * Loading overlay, shown and hidden only by showLoadingView.
     */
    @BindView(R.id.refresh_layout)
    protected View refreshLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.list_navigation_inputs)
    protected RecyclerView waypointsList;
    /**
     * Indicator shown while a location fix is awaited. enableLocationComponent shows it; every
     * path that ends the wait, and setUserLocationAsStart and startNavigation, hide it.
     */
    @BindView(R.id.container_get_location)
    protected View getLocationContainer;
    /**
     * Spacer whose height is set to the status bar height, but only for a stored trip; see
     * setupScreenProperties.
     */
    @BindView(R.id.container_status_bar)
    protected View containerStatusBar;

    /**
     * Visible only while the waypoint list is in edit mode, as set in updateWaypoints.
     */
    @BindView(R.id.action_edit_done)
    protected Button editDoneAction;

    @BindView(R.id.mapView)
    protected MapView mapView;

    /**
     * Only the background tint of this button changes in showNavigationStartAction. A grey button
     * stays clickable, and onClickedStart still runs.
     */
    @BindView(R.id.action_start)
    Button actionStart;

    @Nullable
    @BindView(R.id.output_arrival)
    protected TextView arrivalOut;
    @Nullable
    @BindView(R.id.output_distance)
    protected TextView distanceOut;
    @Nullable
    @BindView(R.id.output_duration)
    protected TextView durationOut;
    @Nullable
    @BindView(R.id.output_sealevel_up)
    protected TextView seaLevelUpOut;
    @Nullable
    @BindView(R.id.output_sealevel_down)
    protected TextView seaLevelDownOut;
    @Nullable
    @BindView(R.id.out_weather_info)
    protected TextView weatherInfoOut;

    /**
     * Built once in onCreateView and reused, so showRouteLoadingError can check isShowing and
     * avoid stacking copies.
     */
    private AlertDialog routeLoadingErrorDialog;
    private NavigationWaypointAdapter waypointAdapter;
    /**
     * Null until onMapReady runs. Protected so subclasses can reach the map; methods here that may
     * run earlier check it first.
     */
    protected MapboxMap mapboxMap;
    /**
     * Replaced on every initLocationEngine call; the previous engine's updates to this fragment
     * are removed before the new one is requested.
     */
    private LocationEngine locationEngine;
    /**
     * Created in onMapReady; enableScaleBar creates it itself if it is still null.
     */
    private ScaleBarPlugin scaleBarPlugin;

    /**
     * Null until onCreateOptionsMenu runs, so markAsFavorite and markAsNoFavorite tint it only
     * when present.
     */
    private MenuItem favoriteItem;

    /**
     * The presenter is bound to this fragment only between takeView in onResume and dropView in
     * onPause; onActivityResult binds it early as well.
     */
    protected final NavigationOverviewContract.Presenter presenter = NavigationOverviewPresenter.get();

    private final TileSetHelper tileSetHelper = new TileSetHelper();

    /**
     * isOneWay goes to the options sheet. When loadCachedTrip is true, a stored trip is loaded by
     * uniqueId once the map is ready, and map and list input stay off.
     */
    protected boolean isOneWay = true;
    protected boolean loadCachedTrip = false;
    protected String uniqueId = null;

    /**
     * When true, reversing waypoints keeps the own-location flags in place, and both bottom sheets
     * receive its negation as a flag.
     */
    boolean isRouteNavigation = false;
    /**
     * While set, a location fix read in enableLocationComponent becomes the start or the end
     * through the presenter. Choosing a concrete place for that end clears the flag, so later
     * fixes do not overwrite it.
     */
    boolean useMyLocationForStart = false;
    boolean useMyLocationForEnd = false;
    /**
     * Mirrors the favorite state the presenter last reported. It decides both the icon tint and
     * whether a tap adds or removes the favorite.
     */
    private boolean isFavorite = false;
    /**
     * Guards the more menu: set when the sheet opens and cleared 500 ms later, so a second tap in
     * that window does not open a second sheet.
     */
    private boolean clickedMore = false;
    /**
     * Set just before the shared location permission check, so checkLocation knows which button
     * led there: true starts navigation, false uses the position as the start.
     */
    private boolean checkLocationForNavigationStart = false;

    /**
     * Map style index cycling 0, 1, 2 and back to 0 in changeMapStyle. It also selects the camera
     * restriction bounds.
     */
    private int tileset = 0;
    /**
     * Ids of the arrow images currently in the style, kept so the next setDirectionArrowImages
     * call can remove exactly those before adding new ones.
     */
    private HashMap<String, Bitmap> arrowDirectionMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // The boolean resource picks between two layouts. Both must contain every id bound without
        // @Nullable, or ButterKnife fails when binding.
        if (getResources().getBoolean(R.bool.has_route_support)) {
            rootView = inflater.inflate(R.layout.fragment_route_navigation_overview,container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_navigation_overview,container, false);
        }

        // Must run before any bound view field is touched; the calls below all rely on it.
        ButterKnife.bind(this,rootView);

        toolbar.setTitle(getString(R.string.navigation_overview_title));

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        // MapView needs its own lifecycle calls. onCreate must come before getMapAsync, and
        // onStart, onResume, onPause, onStop and onDestroy are forwarded below.
        mapView.onCreate(savedInstanceState);
        // onMapReady runs later, possibly after onResume. That is why mapboxMap can still be null
        // there.
        mapView.getMapAsync(this);

        // The dialog is built before any presenter callback could ask to show it.
        initRouteLoadingErrorDialog();
        initWaypointsList();

        // Only the stored-trip screen resizes its status bar spacer.
        if (loadCachedTrip) {
            setupScreenProperties();
        }

        return rootView;
    }

    private void initWaypointsList() {
        waypointsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives this fragment as its listener, so row events arrive in
        // onWaypointClicked, onViaPointClicked, onDeletePoint and the other listener methods
        // below.
        waypointAdapter = new NavigationWaypointAdapter(this);
        waypointsList.setAdapter(waypointAdapter);
    }

    private void setupScreenProperties() {
        // A null height leaves the spacer's layout height as it was inflated.
        Integer statusBarHeight = new Window().util().getStatusBarHeight();
        if (statusBarHeight != null) {
            containerStatusBar.getLayoutParams().height = statusBarHeight;
        }
    }

    /**
     * The positive button retries presenter.loadRoute. The negative button has no listener and
     * only closes the dialog.
     */
    private void initRouteLoadingErrorDialog() {
        routeLoadingErrorDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.navigation_overview_dialog_title_route_error))
                .setMessage(getString(R.string.navigation_overview_dialog_message_route_error))
                .setPositiveButton(getString(R.string.navigation_overview_dialog_positive_route_error), (DialogInterface dialogInterface, int i) -> {
                    presenter.loadRoute();
                })
                .setNegativeButton(getString(R.string.navigation_overview_dialog_negative_route_error), null)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is attached first, so presenter callbacks made during the rest of onResume
        // already reach this fragment.
        presenter.takeView(this);

        presenter.deleteSharedFileIfNecessary();

        mapView.onResume();

        // mapboxMap is null until onMapReady has run. The click listener is removed and re-added,
        // so it is held once, because pausing may have happened while it was switched off. A
        // stored trip is read-only and keeps it off.
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
            if (!loadCachedTrip) {
                mapboxMap.addOnMapClickListener(this);
            }

            // activate location component if already listening for updates
            if (mapboxMap.getLocationComponent().isLocationComponentActivated()) {
                // Only a component that enableLocationComponent activated earlier is switched back
                // on. initLocationEngine then replaces the engine whose updates onPause removed.
                mapboxMap.getLocationComponent().setLocationComponentEnabled(true);

                // keep getting location updates
                initLocationEngine();
            }
        }
    }

    @Override
    public void onPause() {
        // stop location component from getting location updates
        if (mapboxMap != null && mapboxMap.getLocationComponent().isLocationComponentActivated()) {
            mapboxMap.getLocationComponent().setLocationComponentEnabled(false);
        }

        // stop our own location engine
        if (locationEngine != null) {
            // Without this the engine would keep calling onSuccess, and through it the presenter,
            // while the fragment is paused.
            locationEngine.removeLocationUpdates(this);
        }

        mapView.onPause();
        presenter.dropView();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The MapView is destroyed before the presenter is torn down.
        mapView.onDestroy();
        presenter.destroy();
        super.onDestroy();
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_navigation_overview, menu);
        // Kept so markAsFavorite and markAsNoFavorite can recolour the icon later. The first tint
        // comes from isFavorite, since the presenter may report the state before the menu exists.
        favoriteItem = menu.findItem(R.id.action_navigation_favorite);
        favoriteItem.getIcon().setTint(isFavorite ?
            getResources().getColor(R.color.colorPrimary) :
            getResources().getColor(R.color.textColorLight)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Home pops the back stack through the app navigator; the call still falls through to
            // super at the end.
            RadlkarteApplication.get().navigator().popBackstack();
        }

        else if (item.getItemId() == R.id.action_navigation_more && !clickedMore) {
            // Set before the sheet is shown. While it is true the condition above fails, and the
            // tap falls through to super without opening anything.
            clickedMore = true;
            // The sheet gets the stored-trip flag, the one-way flag and the negated route flag.
            // Each of its callbacks forwards to the presenter or to a dialog in this fragment.
            RadlkarteApplication.get().navigator().showDialog(NavigationOverviewOptionsBottomSheet.newInstance(
                loadCachedTrip,
                isOneWay,
                !isRouteNavigation,
                new NavigationOverviewOptionsBottomSheet.NavigationOverviewOptionsInteractionListener() {
                    @Override
                    public void clickedRouteOptions() {
                        presenter.openRouteOptions(BaseNavigationOverviewFragment.this, ROUTE_OPTIONS_RESULT_CODE);
                    }

                    @Override
                    public void clickedAddViaStop() {
                        // Passes no location and position 0, unlike onViaPointClicked, which
                        // passes the tapped via's location and its index.
                        presenter.onViaStopSelected(null, 0, BaseNavigationOverviewFragment.this);
                    }

                    @Override
                    public void clickedGpxExport() {
                        // On API 29 and below the GPX export first goes through the storage
                        // permission check. Above 29 createGpxFile is called directly, with no
                        // prompt.
                        if (Build.VERSION.SDK_INT <= 29) {
                            BaseNavigationOverviewFragmentPermissionsDispatcher.createGpxFileWithPermissionCheck(BaseNavigationOverviewFragment.this);
                        }
                        else {
                            createGpxFile();
                        }
                    }

                    @Override
                    public void clickedOffline() {
                        presenter.onSaveOffline();
                    }

                    @Override
                    public void clickedRemoveOffline() {
                        // uniqueId names the stored trip to delete; it is null unless it was set
                        // for this screen.
                        presenter.onRemoveOffline(uniqueId);
                    }

                    @Override
                    public void clickedChangeDirection() {
                        showChangeDirectionDialog();
                    }
                }
            ));
            // maybe the user clicks quickly
            new Handler().postDelayed(() -> clickedMore = false, 500);
            // Returning here skips super. The other branches fall through to
            // super.onOptionsItemSelected.
            return true;
        } else if (item.getItemId() == R.id.action_navigation_favorite) {
            // The local flag does not change here; it flips only when the presenter answers
            // through markAsFavorite or markAsNoFavorite.
            if (isFavorite) {
                presenter.removeFavorite();
            }
            else {
                presenter.addFavorite();
            }
        } else if (item.getItemId() == R.id.action_share_gpx) {
            presenter.shareGpxFile();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls the @NeedsPermission method on a grant
        // or the @OnNeverAskAgain handler on a permanent denial.
        BaseNavigationOverviewFragmentPermissionsDispatcher.onRequestPermissionsResult(BaseNavigationOverviewFragment.this, requestCode, grantResults);
    }

    /**
     * Runs after both storage permissions are granted when it is reached through the dispatcher;
     * above API 29 it is called directly.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void createGpxFile() {
        presenter.createGpxFile();
    }

    void getExternalStorageForDebugLogging() {
    }

    /**
     * Shown when storage permission was permanently denied. The positive button opens this app's
     * system settings page, addressed by a package URI.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void externalStorageNeverAskAgain() {
        new AlertDialog.Builder(getContext())
            .setCancelable(false)
            .setTitle(getString(R.string.navigation_overview_dialog_title_storage_never_ask_again))
            .setMessage(getString(R.string.navigation_overview_dialog_message_storage_never_ask_again))
            .setPositiveButton(getString(R.string.navigation_overview_dialog_positive_storage_never_ask_again), (dialog, id) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                RadlkarteApplication.get().navigator().startIntent(intent);
            })
            .setNegativeButton(getString(R.string.navigation_overview_dialog_negative_storage_never_ask_again), null)
            .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // result from route options
        if (requestCode == ROUTE_OPTIONS_RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            RadlkarteApplication.get().repository().getRouteOptions();
            presenter.takeView(this);
            presenter.setTotalMeta();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // maps
    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored before setMapReady, because the presenter may draw at once, and
        // checkIfTripIsValid and updateRouteMarkers need a non-null map.
        this.mapboxMap = mapboxMap;
        presenter.setMapReady();

        // A starting camera target; it is replaced once route or markers arrive.
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
            .target(MapboxHelper.AUSTRIA_CENTER_POSITION)
            .build());

        // A null context means the fragment is detached. The camera is already set, but style,
        // padding and listeners are skipped.
        if (getContext() == null) {
            return;
        }

        scaleBarPlugin = new ScaleBarPlugin(mapView, mapboxMap);

        // The style loads asynchronously, so the lambda runs later. The getStyle calls elsewhere
        // wait for a loaded style in the same way.
        mapboxMap.setStyle(new Style.Builder().fromUri(getString(R.string.style_file_url)), style -> {

            // Index 0 puts the basemap at the bottom of the layer stack. addForeignCountries then
            // inserts its layer beneath it, so the basemap layer must exist first.
            style.addLayerAt(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0);

            addForeignCountries(style);

            mapboxMap.setMinZoomPreference(5.0);
            // Camera limits follow the current tileset index. Example: with tileset 0,
            // getRestrictionBounds(context, 0) bounds the camera target, and zoom cannot go below
            // 5.
            mapboxMap.setLatLngBoundsForCameraTarget(TileSetHelper.getRestrictionBounds(getContext(), tileset));

            // Both need a loaded style, which is why they run inside this callback.
            enableLocationComponent();
            enableScaleBar();
        });

        // Left and right padding are kept. The top becomes three times the top corner dimension,
        // cast to int before multiplying: 16.5 px gives 16, then 48. The bottom gets one bottom
        // corner dimension.
        mapboxMap.setPadding(
            mapboxMap.getPadding()[0],
            (int) getResources().getDimension(R.dimen.dimen_top_corners_rounded) * 3,
            mapboxMap.getPadding()[2],
            (int) getResources().getDimension(R.dimen.dimen_bottom_corners_rounded)
        );

        // Moves the compass down by one top corner dimension, matching the rounded corner area
        // drawn over the map.
        mapboxMap.getUiSettings().setCompassMargins(
            mapboxMap.getUiSettings().getCompassMarginLeft(),
            mapboxMap.getUiSettings().getCompassMarginTop() + (int) getResources().getDimension(R.dimen.dimen_top_corners_rounded),
            mapboxMap.getUiSettings().getCompassMarginRight(),
            mapboxMap.getUiSettings().getCompassMarginBottom()
        );

        // The logo is hidden, and attribution moves to the bottom end, raised by the bottom corner
        // dimension.
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setAttributionGravity(Gravity.BOTTOM | Gravity.END);
        mapboxMap.getUiSettings().setAttributionMargins(
            mapboxMap.getUiSettings().getAttributionMarginLeft(),
            mapboxMap.getUiSettings().getAttributionMarginTop(),
            mapboxMap.getUiSettings().getAttributionMarginRight(),
            mapboxMap.getUiSettings().getAttributionMarginBottom()  + (int) getResources().getDimension(R.dimen.dimen_bottom_corners_rounded)
        );

        // Registered here because onResume only re-registers when the map already existed. For a
        // stored trip, updateWaypoints later removes it again through disableNavigationInput.
        mapboxMap.addOnMapClickListener(this);

        if (loadCachedTrip) {
            // The stored trip is requested only now, since drawing it needs the map.
            presenter.loadCachedTrip(uniqueId);
        }

        // grey out the start action if gps or permission is missing
        if (!LocationProvider.get().isGpsEnabled() || !LocationProvider.get().isPermissionGranted()) {
            // This only greys the button. showNavigationStartAction(true) has to come from the
            // presenter.
            showNavigationStartAction(false);
        }
    }

    /**
     * Adds the foreign tile source and puts its layer directly below the basemap layer, so the
     * basemap draws over it. Both callers add the basemap layer first, which addLayerBelow needs
     * as its anchor.
     */
    private void addForeignCountries(@NonNull Style style) {
        if (getContext() == null) {
            return;
        }
        style.addSource(new RasterSource(FOREIGN_COUNTRIES_SOURCE, TileSetHelper.getVaoAuslandTileSet(getContext()), TileSetHelper.getVaoAuslandTileSize(getContext())));
        RasterLayer foreignLayer = new RasterLayer(FOREIGN_COUNTRIES,FOREIGN_COUNTRIES_SOURCE);
        foreignLayer.setSourceLayer(BASEMAP_SOURCE);
        style.addLayerBelow(foreignLayer,BASEMAP_SOURCE);
    }

    /**
     * Called after each style load, because a new style drops the scale bar. A missing context
     * skips it.
     */
    private void enableScaleBar() {
        if (getContext() == null) {
            return;
        }
        if (scaleBarPlugin == null) {
            scaleBarPlugin = new ScaleBarPlugin(mapView, mapboxMap);
        }
        // Colour, size and margin are given as resource ids, with metric units.
        scaleBarPlugin.create(new ScaleBarOptions(getContext())
            .setTextColor(R.color.lightGrey)
            .setTextSize(R.dimen.text_16)
            .setMetricUnit(true)
            .setTextBarMargin(R.dimen.margin_4));
    }

    /**
     * Returns without effect when the context is gone, location permission is missing or GPS is
     * off. The useMyLocationFor flags then stay as the caller set them.
     */
    @SuppressWarnings("MissingPermission")
    private void enableLocationComponent() {
        if (getContext() == null || !PermissionsManager.areLocationPermissionsGranted(getContext()) || !LocationProvider.get().isGpsEnabled()) {
            return;
        }

        // Everything runs once the style is loaded, because activation needs the style.
        // initLocationEngine starts the fragment's own engine before the component is activated.
        mapboxMap.getStyle(style -> {
            initLocationEngine();
            LocationComponent locationComponent = mapboxMap.getLocationComponent();

            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(
                getContext(),
                style)
                .build());
            locationComponent.setLocationComponentEnabled(true);

            // This is the component's own engine, not the locationEngine field. If it has none,
            // the else branch waits 500 ms and reads the component's last known location instead.
            if (locationComponent.getLocationEngine() != null) {

                // Shows the locating indicator until the engine answers, and hides it even when
                // the last location is null or the request fails.
                getLocationContainer.setVisibility(View.VISIBLE);

                locationComponent.getLocationEngine().getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
                    @Override
                    public void onSuccess(LocationEngineResult result) {

                        // Hidden before the null check, so the indicator does not stay up when the
                        // engine has no fix.
                        getLocationContainer.setVisibility(View.GONE);

                        if (result.getLastLocation() == null) {
                            return;
                        }

                        // position as start
                        if (useMyLocationForStart) {
                            // Both flags can be true, and the same fix then becomes start and end.
                            // Own-location calls pass true here, while places the user picked pass
                            // false.
                            presenter.setStartLocation(new UnknownLocationEntity(result.getLastLocation().getLatitude(), result.getLastLocation().getLongitude()), true);
                        }

                        // position as end
                        if (useMyLocationForEnd) {
                            presenter.setEndLocation(new UnknownLocationEntity(result.getLastLocation().getLatitude(), result.getLastLocation().getLongitude()), true);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        getLocationContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                new Handler().postDelayed(() -> {
                    // With no known position after 500 ms the screen is left through
                    // onBackPressed, if an activity is still attached.
                    Location lastLocation = locationComponent.getLastKnownLocation();
                    if (lastLocation == null) {
                        // no location yet, go back
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        return;
                    }

                    // position as start
                    if (useMyLocationForStart) {
                        presenter.setStartLocation(new UnknownLocationEntity(lastLocation.getLatitude(), lastLocation.getLongitude()), true);
                    }

                    // position as end
                    if (useMyLocationForEnd) {
                        presenter.setEndLocation(new UnknownLocationEntity(lastLocation.getLatitude(), lastLocation.getLongitude()), true);
                    }

                }, 500);
            }
        });
    }

    /**
     * Walks trip, first trip info, its leg list, first leg, GIS route and polyline group, which
     * must hold polyline infos. It returns false with a log line at the first gap, and also while
     * the map is not ready. Coordinates are checked separately in updateRoute.
     */
    private boolean checkIfTripIsValid(@Nullable Trip trip) {
        if (mapboxMap == null) {
            Log.v(TAG, "[updateRoute] map is not initialized yet");
            return false;
        }

        if (trip == null || trip.tripInfo().isEmpty()) {
            Log.v(TAG, "[updateRoute] trip is null or tripinfo empty");
            return false;
        }
        TripInfo tripInfo = trip.tripInfo().get(0);
        if (tripInfo.leglist() == null || tripInfo.leglist().legs().isEmpty()) {
            Log.v(TAG, "[updateRoute] leglist is null or legs empty");
            return false;
        }
        Leg leg = tripInfo.leglist().legs().get(0);
        if (leg.gisRoute() == null) {
            Log.v(TAG, "[updateRoute] gisRoute is null");
            return false;
        }
        GisRoute gisRoute = leg.gisRoute();
        if (gisRoute.polylineGroup() == null || gisRoute.polylineGroup().polylineInfos().isEmpty()) {
            Log.v(TAG, "[updateRoute] polylineGroup/polylineInfos is null or empty");
            return false;
        }

        return true;
    }

    @Override
    public void updateRoute(@Nullable Trip trip, boolean disableEditing) {
        if (!checkIfTripIsValid(trip)) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Only the first leg of the first trip info is shown, the same indices checkIfTripIsValid
        // checked.
        Leg leg = trip.tripInfo().get(0).leglist().legs().get(0);
        String weatherOrigin = null;
        String weatherDestination = null;

        // it is possible to have no notes
        if (leg.origin().notes() != null) {
            weatherOrigin = leg.origin().notes().getWeather();
        }
        if (leg.destination().notes() != null) {
            weatherDestination = leg.destination().notes().getWeather();
        }

        // only show weather info if available
        if (TextUtils.isEmpty(weatherOrigin) && TextUtils.isEmpty(weatherDestination)) {
            weatherInfoOut.setVisibility(View.GONE);
        }
        else {
            weatherInfoOut.setVisibility(View.VISIBLE);
            // buildWeatherText puts a dash where one side has no weather.
            weatherInfoOut.setText(buildWeatherText(weatherOrigin,weatherDestination));
        }

        String timeString = leg.destination().time();
        if (!TextUtils.isEmpty(timeString)) {
            // Cuts at the last colon to drop seconds: "14:35:00" becomes "14:35".
            arrivalOut.setText(timeString.substring(0, timeString.lastIndexOf(':')));
        }

        GisRoute gisRoute = leg.gisRoute();

        // A distance of zero or less leaves whatever text the view already had.
        if (gisRoute.distance() > 0) {
            distanceOut.setText(new Distance().util().formatAndCluster(gisRoute.distance()));
        }

        if (!TextUtils.isEmpty(gisRoute.duration())) {
            durationOut.setText(DurationConverter.getDurationFromServerDuration(gisRoute.duration()));
        }

        // A null or non-positive total shows 0; otherwise the value is rounded, so 123.6 shows as
        // 124. The uphill block below does the same.
        if (gisRoute.polylineGroup().totalDownhill() == null || gisRoute.polylineGroup().totalDownhill() <= 0) {
            seaLevelDownOut.setText(getString(R.string.navigation_overview_hm, 0));
        }
        else {
            seaLevelDownOut.setText(getString(R.string.navigation_overview_hm,Math.round(gisRoute.polylineGroup().totalDownhill())));
        }
        if (gisRoute.polylineGroup().totalUphill() == null || gisRoute.polylineGroup().totalUphill() <= 0) {
            seaLevelUpOut.setText(getString(R.string.navigation_overview_hm, 0));
        }
        else {
            seaLevelUpOut.setText(getString(R.string.navigation_overview_hm,Math.round(gisRoute.polylineGroup().totalUphill())));
        }

        RoutePolylineGroup routePolylineGroup = gisRoute.polylineGroup();

        // The summary figures are already set at this point; only the map redraw is skipped.
        if (routePolylineGroup.coordinates().isEmpty()) {
            Log.v(TAG, "[updateRoute] coordinates are empty");
            return;
        }

        // fc serves only for the bounding box. routeLine and dottedRouteLine split the same
        // coordinates by route segment, with the last argument selecting the dashed part. Arrow
        // positions depend on the route distance.
        FeatureCollection fc = MapboxHelper.getFeatureCollection(routePolylineGroup.coordinates());
        FeatureCollection routeLine = MapboxHelper.getFeatureCollection(routePolylineGroup.coordinates(), gisRoute.routeSegments(), false);
        FeatureCollection dottedRouteLine = MapboxHelper.getFeatureCollection(routePolylineGroup.coordinates(), gisRoute.routeSegments(), true);
        FeatureCollection directionArrows = MapboxHelper.getDirectionArrowFeatureCollection(gisRoute.distance(), routePolylineGroup.coordinates());
        // The presenter builds the arrow bitmaps and hands them back through
        // setDirectionArrowImages. The arrow layer's "{name}" icon token picks each feature's
        // image by its name property.
        presenter.generateDirectionArrowImages(getContext(),directionArrows);

        mapboxMap.getStyle(style -> {
            // The map is redrawn only if the solid or the dashed line has features; otherwise the
            // previous route stays drawn.
            if ((routeLine.features() != null && !routeLine.features().isEmpty()) || (dottedRouteLine.features() != null && !dottedRouteLine.features().isEmpty())) {

                // remove src and layer in case
                style.removeLayer(MAP_LINE_LAYER);
                style.removeSource(MAP_LINE_SOURCE);
                style.removeLayer(MAP_DASHED_LINE_LAYER);
                style.removeSource(MAP_DASHED_LINE_SOURCE);
                // remove arrow, too
                style.removeLayer(DIRECTION_ARROW_LAYER);
                style.removeSource(DIRECTION_ARROW_SOURCE);


                // Sources go in before the layers that name them.
                style.addSource(new GeoJsonSource(MAP_LINE_SOURCE, routeLine));
                style.addSource(new GeoJsonSource(MAP_DASHED_LINE_SOURCE, dottedRouteLine));
                style.addSource(new GeoJsonSource(DIRECTION_ARROW_SOURCE, directionArrows));

                // The dashed layer is added first and the solid layer on top of it. The arrows
                // then go directly above the solid line.
                style.addLayer(new LineLayer(MAP_DASHED_LINE_LAYER, MAP_DASHED_LINE_SOURCE).withProperties(
                    PropertyFactory.lineDasharray(new Float[] { 1.5f, 1.5f }),
                    PropertyFactory.lineCap("butt"),
                    PropertyFactory.lineJoin("bevel"),
                    PropertyFactory.lineOpacity(0.8f),
                    PropertyFactory.lineWidth(4f),
                    PropertyFactory.lineColor(getResources().getColor(R.color.colorPrimary))
                ));

                style.addLayer(new LineLayer(MAP_LINE_LAYER, MAP_LINE_SOURCE).withProperties(
                    PropertyFactory.lineCap("square"),
                    PropertyFactory.lineJoin("miter"),
                    PropertyFactory.lineOpacity(0.8f),
                    PropertyFactory.lineWidth(4f),
                    PropertyFactory.lineColor(getResources().getColor(R.color.colorPrimary))
                ));


                // iconAllowOverlap keeps every arrow visible even where arrows or other symbols
                // crowd together.
                style.addLayerAbove(new SymbolLayer(DIRECTION_ARROW_LAYER, DIRECTION_ARROW_SOURCE).withProperties(
                        PropertyFactory.iconImage("{name}"),
                        PropertyFactory.iconAnchor("center"),
                        PropertyFactory.iconAllowOverlap(true)),
                    MAP_LINE_LAYER);

                // Uses the bounding box delivered with the geometry when present, in north, east,
                // south, west order. Otherwise bounds are built from every coordinate. Either way
                // the camera animates for 1000 ms with margin_32 padding.
                if (fc.bbox() != null) {
                    LatLngBounds latLngBounds = LatLngBounds.from(fc.bbox().north(),fc.bbox().east(),fc.bbox().south(), fc.bbox().west());
                    mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                        latLngBounds, (int) getResources().getDimension(R.dimen.margin_32)),1000
                    );
                }
                // build bbox dynamically
                else {
                    // Json object 'bbox' is null
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Coordinate point : routePolylineGroup.coordinates()) {
                        builder.include(new LatLng(point.latitude(),point.longitude()));
                    }
                    mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                        builder.build(), (int) getResources().getDimension(R.dimen.margin_32)),1000
                    );
                }
            }
        });
    }

    /**
     * Two lines, origin then destination, each falling back to "-" when empty.
     */
    private String buildWeatherText(String weatherOrigin, String weatherDestination) {
        return getString(R.string.navigation_overview_weather_origin, TextUtils.isEmpty(weatherOrigin) ? "-" : weatherOrigin) + "\n" +
            getString(R.string.navigation_overview_weather_destination, TextUtils.isEmpty(weatherDestination) ? "-" : weatherDestination);
    }

    /**
     * Stops both the list and map taps; used for stored trips.
     */
    private void disableNavigationInput() {
        waypointAdapter.disableInput(true);
        // lock map
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
        }
    }

    /**
     * Removing before adding keeps the listener registered once, however often this runs.
     */
    private void enableNavigationInput() {
        waypointAdapter.disableInput(false);
        // unlock map
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
            mapboxMap.addOnMapClickListener(this);
        }
    }

    @Override
    public void showLoadingView(boolean show) {
        refreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRouteLoadingError() {
        // Shown only if it is not already showing and the fragment is visible and attached, so
        // errors arriving in the background are dropped.
        if (!routeLoadingErrorDialog.isShowing() && isVisible() && isAdded() && !isDetached()) {
            routeLoadingErrorDialog.show();
        }
    }

    @Override
    public void markAsFavorite() {
        if (favoriteItem != null) {
            favoriteItem.getIcon().setTint(getResources().getColor(R.color.colorPrimary));
        }
        // The flag is updated even without a menu, so onCreateOptionsMenu tints correctly later.
        isFavorite = true;
    }

    @Override
    public void markAsNoFavorite() {
        if (favoriteItem != null) {
            favoriteItem.getIcon().setTint(getResources().getColor(R.color.textColorLight));
        }
        isFavorite = false;
    }

    @Override
    public void gpxFileCreated(String displayName) {
        // displayName is inserted into the success message.
        new AlertDialog.Builder(getContext())
            .setTitle(getString(R.string.navigation_overview_dialog_title_gpx_success))
            .setMessage(getString(R.string.navigation_overview_dialog_message_gpx_success, displayName))
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    @Override
    public void gpxFileNotCreated(String cause) {
        new AlertDialog.Builder(getContext())
            .setTitle(getString(R.string.navigation_overview_dialog_title_gpx_error))
            .setMessage(getString(R.string.navigation_overview_dialog_message_gpx_error, cause))
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    @Override
    public void showNavigationNotPossible() {
        new AlertDialog.Builder(getContext())
            .setTitle(getString(R.string.navigation_overview_dialog_title_navigation_error))
            .setMessage(getString(R.string.navigation_overview_dialog_message_navigation_error))
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    @Override
    public void showNoTripLoaded() {
        new AlertDialog.Builder(getContext())
            .setTitle(getString(R.string.navigation_overview_dialog_title_navigation_error))
            .setMessage(getString(R.string.navigation_overview_dialog_message_navigation_error_no_trip))
            .setPositiveButton(android.R.string.ok, null)
            .show();

    }

    @Override
    public void showNavigationStartAction(boolean enable) {
        // Primary colour when enabled, dark grey otherwise; see actionStart.
        actionStart.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(enable ? R.color.colorPrimary : R.color.darkGrey)));
    }

    @Override
    public void onWaypointClicked(at.vao.radlkarte.domain.interfaces.Location location, boolean isStart) {
        // Start maps to stop type 0 and end to 1, the codes onLocationSelected switches on.
        presenter.onStopSelected(location, isStart ? 0 : 1,this);
    }

    @Override
    public void onViaPointClicked(@Nullable ViaLocation viaLocation, int position) {
        // A null via is the placeholder row, so a tap enters edit mode instead of selecting a
        // stop.
        if (viaLocation == null) {
            waypointAdapter.setEditMode(true);
        }
        else {
            presenter.onViaStopSelected(viaLocation.location(),position, this);
        }
    }

    @Override
    public void onLocationSelected(at.vao.radlkarte.domain.interfaces.Location location, int stopType) {
        // 0 is start, 1 is end, 2 is via; other values are ignored. Choosing a concrete place
        // clears the matching own-location flag.
        switch (stopType) {
            case 0:
                useMyLocationForStart = false;
                presenter.setStartLocation(location,false);
                break;
            case 1:
                useMyLocationForEnd = false;
                presenter.setEndLocation(location,false);
                break;
            case 2:
                presenter.setViaLocation(location);
                break;
        }
    }

    @Override
    public void onSetMyLocationClicked() {
        // False makes checkLocation use the position as the start instead of starting navigation.
        checkLocationForNavigationStart = false;
        BaseNavigationOverviewFragmentPermissionsDispatcher.checkLocationWithPermissionCheck(BaseNavigationOverviewFragment.this);
    }

    /**
     * If the component is active and has a fix, the start is set at once, and the end too when
     * that flag is set. If it is active without a fix, only the flag is set. If it is not active,
     * enableLocationComponent reads a fix and applies the flag.
     */
    void setUserLocationAsStart() {
        getLocationContainer.setVisibility(View.GONE);
        if (mapboxMap != null) {
            if (mapboxMap.getLocationComponent().isLocationComponentActivated()) {
                useMyLocationForStart = true;
                if (mapboxMap.getLocationComponent().getLastKnownLocation() != null) {
                    UnknownLocationEntity myLocation = new UnknownLocationEntity(mapboxMap.getLocationComponent().getLastKnownLocation().getLatitude(), mapboxMap.getLocationComponent().getLastKnownLocation().getLongitude());
                    presenter.setStartLocation(myLocation, true);
                    // also set our current location entity as end if necessary
                    if (useMyLocationForEnd) {
                        presenter.setEndLocation(myLocation, true);
                    }
                }
            }
            else {
                // try to start the component if necessary
                useMyLocationForStart = true;
                enableLocationComponent();
            }
        }
    }

    /**
     * Same flow as the storage variant: a permanent denial leads to this app's settings page.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void onUserLocationNeverAskAgain() {
        new AlertDialog.Builder(getContext())
            .setCancelable(false)
            .setTitle(getString(R.string.navigation_overview_dialog_title_location_never_ask_again))
            .setMessage(getString(R.string.navigation_overview_dialog_message_location_never_ask_again))
            .setPositiveButton(getString(R.string.navigation_overview_dialog_positive_location_never_ask_again), (dialog, id) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                RadlkarteApplication.get().navigator().startIntent(intent);
            })
            .setNegativeButton(getString(R.string.navigation_overview_dialog_negative_location_never_ask_again), null)
            .show();
    }

    @Override
    public void onReverseWaypointsClicked() {
        // Outside route navigation the own-location flags swap, so the user's position stays with
        // the waypoint it was attached to after reversal. The presenter reverses the waypoints in
        // both cases.
        if (!isRouteNavigation) {
            // swap the own-location flags
            boolean temp = useMyLocationForEnd;
            useMyLocationForEnd = useMyLocationForStart;
            useMyLocationForStart = temp;

        }
        presenter.reverseWaypoints();
    }


    @Override
    public void onDeletePoint(int position) {
        presenter.removeWaypoint(position);
    }

    @OnClick(R.id.action_start)
    void onClickedStart() {
        // True makes checkLocation start navigation once permission and GPS are in place.
        checkLocationForNavigationStart = true;
        BaseNavigationOverviewFragmentPermissionsDispatcher.checkLocationWithPermissionCheck(BaseNavigationOverviewFragment.this);
    }

    @OnClick(R.id.action_edit_done)
    void onClickedWaypointEditDone() {
        presenter.waypointEditModeDone();
    }


    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void checkLocation() {
        LocationProvider.get().locationPermissionGranted();
        if (!LocationProvider.get().isGpsEnabled()) {
            // seems like we got the permission but we have to turn on gps connectivity
            displayGpsDisabledDialog(false);
        }
        else if (checkLocationForNavigationStart) {
            startNavigation();
        }
        else {
            setUserLocationAsStart();
        }
    }

    @OnClick(R.id.action_switch_style)
    protected void onClickedChangeStyle() {
        changeMapStyle();
    }

    protected void changeMapStyle() {
        // Cycles the index: 0 to 1, 1 to 2, 2 back to 0.
        tileset = tileset >= 2 ? 0 : tileset + 1;

        // overlay
        if (tileset == 1) {

            // Tileset 1 builds a style from scratch. The basemap source comes from tileset 0 and
            // is added up front with withSource, so the layer added at index 0 finds it. Tileset 1
            // then supplies the overlay.
            mapboxMap.setStyle(new Style.Builder().withSource(new RasterSource(BASEMAP_SOURCE, TileSetHelper.getTileSet(getContext(), tileset - 1), TileSetHelper.getTileSize(getContext(), tileset - 1))), style -> {

                // set online
                style.addLayerAt(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0);

                // add overlay
                style.addSource(new RasterSource(BASEMAP_OVERLAY_SOURCE, TileSetHelper.getTileSet(getContext(), tileset), TileSetHelper.getTileSize(getContext(), tileset)));
                RasterLayer rasterLayer = new RasterLayer(BASEMAP_OVERLAY, BASEMAP_OVERLAY_SOURCE);
                rasterLayer.setSourceLayer(BASEMAP_SOURCE);
                // addLayer puts the overlay on top of the basemap.
                style.addLayer(rasterLayer);

                addForeignCountries(style);

                mapboxMap.setMinZoomPreference(5.0);
                // Bounds follow the basemap tileset, 0, not the overlay.
                mapboxMap.setLatLngBoundsForCameraTarget(TileSetHelper.getRestrictionBounds(getContext(), tileset - 1));

                // A new style drops the location component, scale bar, route and markers, so all
                // are set up again.
                enableLocationComponent();
                enableScaleBar();
                presenter.setMapReady();
            });
        } else {
            // Tilesets 0 and 2 load the style file, as onMapReady does. Its bounds use the index
            // directly.
            mapboxMap.setStyle(new Style.Builder().fromUri(getString(R.string.style_file_url)), style -> {

                style.addLayerAt(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE), 0);

                addForeignCountries(style);

                mapboxMap.setMinZoomPreference(5.0);
                mapboxMap.setLatLngBoundsForCameraTarget(TileSetHelper.getRestrictionBounds(getContext(), tileset));


                // show location component on top of map if permission is set
                enableLocationComponent();
                enableScaleBar();
                presenter.setMapReady();
            });
        }
    }

    @Override
    public void selectBicycleType(String bikeTypeAttribute) {

    }

    void startNavigation() {
        // Hides the indicator before the presenter takes over.
        getLocationContainer.setVisibility(View.GONE);
        presenter.startNavigation();
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // Removed at once, so further taps are ignored until showPositionAsOption re-adds it after
        // 700 ms or removeInvalidClickedPosition re-adds it.
        mapboxMap.removeOnMapClickListener(this);
        mapboxMap.getStyle(style -> {
            List<Feature> symbolLayerIconFeatureList = new ArrayList<>();
            symbolLayerIconFeatureList.add(Feature.fromGeometry(
                Point.fromLngLat(point.getLongitude(), point.getLatitude())));

            // remove in case
            style.removeLayer(CLICKED_SYMBOL_LAYER);
            style.removeSource(CLICKED_SYMBOL_SOURCE);

            style.addSource(new GeoJsonSource(CLICKED_SYMBOL_SOURCE,
                FeatureCollection.fromFeatures(symbolLayerIconFeatureList)));

            // Adding the image under the same id on every tap replaces the earlier one.
            style.addImage(CLICKED_MARKER_IMAGE_SOURCE,
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poidetail_poi));

            // iconOffset moves the icon 12 pixels up from the tapped point.
            SymbolLayer clickedSymbolLayer = new SymbolLayer(CLICKED_SYMBOL_LAYER, CLICKED_SYMBOL_SOURCE)
                .withProperties(
                    PropertyFactory.iconImage(CLICKED_MARKER_IMAGE_SOURCE),
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.iconOffset(new Float[]{0f, -12f})
                );

            style.addLayer(clickedSymbolLayer);
        });

        // Returning true consumes the tap, so Mapbox does not pass it to other click listeners.
        return true;
    }

    @Override
    public void showPositionAsOption(LatLng latLng) {
        // Wraps the map point in an UnknownLocationEntity and uses the general overload.
        UnknownLocationEntity location = new UnknownLocationEntity(latLng.getLatitude(),latLng.getLongitude());
        showPositionAsOption(location);

    }

    @Override
    public void showPositionAsOption(at.vao.radlkarte.domain.interfaces.Location location) {
        // Each choice sets start, end or via and then removes the tapped marker; dismissing the
        // sheet removes it too. The negated route flag goes to the sheet.
        RadlkarteApplication.get().navigator().showDialog(PositionAsBottomSheet.newInstance(
            location,
            !isRouteNavigation,
            new PositionAsBottomSheet.PositionAsInteractionListener() {
                @Override
                public void clickedPositionAs(boolean isStart) {
                    if (isStart) {
                        presenter.setStartLocation(location,false);
                        // Cleared so a later location fix does not overwrite the chosen start; the
                        // end branch does the same.
                        useMyLocationForStart = false;
                    }
                    else {
                        presenter.setEndLocation(location,false);
                        useMyLocationForEnd = false;
                    }

                    removeClickedPositionMarker();
                }

                @Override
                public void clickedPositionAsVia() {
                    presenter.setViaLocation(location);

                    removeClickedPositionMarker();
                }

                @Override
                public void dismissed() {
                    removeClickedPositionMarker();
                }
            }
        ));

        // prevent to click many times on map
        new Handler().postDelayed(() -> {
            // Map taps come back after 700 ms whatever the user picks, so a quick second tap
            // cannot open a second sheet.
            mapboxMap.addOnMapClickListener(BaseNavigationOverviewFragment.this);
        }, 700);
    }

    private void removeClickedPositionMarker() {
        // Removes only the marker; the click listener is left as it is.
        mapboxMap.getStyle(style -> {
            style.removeLayer(CLICKED_SYMBOL_LAYER);
            style.removeSource(CLICKED_SYMBOL_SOURCE);
        });
    }

    @Override
    public void removeInvalidClickedPosition() {
        mapboxMap.getStyle(style -> {
            style.removeLayer(CLICKED_SYMBOL_LAYER);
            style.removeSource(CLICKED_SYMBOL_SOURCE);

            // Unlike removeClickedPositionMarker, this re-enables taps right away, since no sheet
            // will do it.
            mapboxMap.addOnMapClickListener(BaseNavigationOverviewFragment.this);
        });
    }

    @Override
    public void updateWaypoints(List<NavigationWaypointAdapterItem> itemList, boolean isEditMode) {
        // Mode and input state are set on the adapter before setData hands it the rows. Input
        // stays off for a stored trip whatever the edit mode.
        waypointAdapter.setEditMode(isEditMode);
        if (loadCachedTrip) {
            disableNavigationInput();
        }
        else {
            enableNavigationInput();
        }
        editDoneAction.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        waypointAdapter.setData(itemList);
    }

    @Override
    public void maximumViaReached() {
        if (getContext() != null) {
            // Skipped when the fragment is detached.
            new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.navigation_overview_dialog_title_maximum_via_reached)
                .setMessage(R.string.navigation_overview_dialog_message_maximum_via_reached)
                .setPositiveButton(R.string.navigation_overview_dialog_positive_maximum_via_reached, null)
                .show();
        }
    }

    @Override
    public void drawPredefinedRoute(List<Coordinate> coordinates, String name) {

    }

    /**
     * Not cancelable. The positive button checks GPS again at click time: still off opens the
     * location settings in a new task. On, it starts navigation or, for the own-location case,
     * sets the flag and enables the component. The negative button does nothing.
     */
    private void displayGpsDisabledDialog(boolean startNavigation) {
        new AlertDialog.Builder(getContext())
            .setCancelable(false)
            .setTitle(getString(R.string.navigation_overview_dialog_title_gps_disabled))
            .setMessage(startNavigation ? getString(R.string.navigation_overview_dialog_message_gps_disabled_navigation) : getString(R.string.navigation_overview_dialog_message_gps_disabled_user_location))
            .setPositiveButton(getString(R.string.navigation_overview_dialog_positive_gps_disabled), (dialog, id) -> {

                if (!LocationProvider.get().isGpsEnabled()) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // handle positive callback as we might change gps state
                else{
                    if (startNavigation) {
                        presenter.startNavigation();
                    }
                    else {
                        useMyLocationForStart = true;
                        enableLocationComponent();
                    }
                }
            })
            .setNegativeButton(getString(R.string.navigation_overview_dialog_negative_gps_disabled), null)
            .show();
    }

    @Override
    public void updateRouteMarkers(at.vao.radlkarte.domain.interfaces.Location start, at.vao.radlkarte.domain.interfaces.Location end, List<ViaLocation> via) {
        // All three marker layers are removed and re-added on each call. via must not be null; an
        // empty list draws no vias.
        if (mapboxMap != null) {
            mapboxMap.getStyle(style -> {

                List<Feature> startFeatures = new ArrayList<>();
                List<Feature> endFeatures = new ArrayList<>();
                List<Feature> viaFeatures = new ArrayList<>();
                LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();

                // remove different layers and recreate them to have different layer order

                // start
                style.removeLayer(MAP_START_SYMBOL_LAYER);
                style.removeSource(MAP_START_SYMBOL_SOURCE);

                // end
                style.removeLayer(MAP_END_SYMBOL_LAYER);
                style.removeSource(MAP_END_SYMBOL_SOURCE);

                // mid
                style.removeLayer(MAP_MID_SYMBOL_LAYER);
                style.removeSource(MAP_MID_SYMBOL_SOURCE);

                // Add the start marker
                if (start != null) {
                    startFeatures.add(Feature.fromGeometry(
                        Point.fromLngLat(start.longitude(), start.latitude())));
                    // Every drawn point also goes into the bounds builder for the camera fit
                    // below.
                    latLngBoundsBuilder.include(new LatLng(start.latitude(),start.longitude()));

                    style.addSource(new GeoJsonSource(MAP_START_SYMBOL_SOURCE,
                        FeatureCollection.fromFeatures(startFeatures)));

                    style.addImage(MAP_START_MARKER_SOURCE,
                        BitmapFactory.decodeResource(this.getResources(), R.drawable.map_poi_a));

                    // iconOffset lifts the marker 19 pixels above its point; end and via markers
                    // use the same offset.
                    SymbolLayer startLayer = new SymbolLayer(MAP_START_SYMBOL_LAYER, MAP_START_SYMBOL_SOURCE)
                        .withProperties(
                            PropertyFactory.iconImage(MAP_START_MARKER_SOURCE),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconOffset(new Float[]{0f, -19f})
                        );

                    style.addLayer(startLayer);
                }
                // Add the end marker
                if (end != null) {
                    endFeatures.add(Feature.fromGeometry(
                        Point.fromLngLat(end.longitude(), end.latitude())));
                    latLngBoundsBuilder.include(new LatLng(end.latitude(),end.longitude()));

                    style.addSource(new GeoJsonSource(MAP_END_SYMBOL_SOURCE,
                        FeatureCollection.fromFeatures(endFeatures)));

                    style.addImage(MAP_END_MARKER_SOURCE,
                        BitmapFactory.decodeResource(this.getResources(), R.drawable.map_poi_b));

                    SymbolLayer endLayer = new SymbolLayer(MAP_END_SYMBOL_LAYER, MAP_END_SYMBOL_SOURCE)
                        .withProperties(
                            PropertyFactory.iconImage(MAP_END_MARKER_SOURCE),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconOffset(new Float[]{0f, -19f})
                        );

                    // The end marker goes beneath the start layer, so the start marker wins where
                    // they overlap.
                    style.addLayerBelow(endLayer,MAP_START_SYMBOL_LAYER);
                }

                // Add the vias markers
                if (!via.isEmpty()) {
                    // All vias share one source, one layer and one image.
                    for (ViaLocation viaLocation : via) {
                        viaFeatures.add(Feature.fromGeometry(
                            Point.fromLngLat(viaLocation.location().longitude(), viaLocation.location().latitude())));
                        latLngBoundsBuilder.include(new LatLng(viaLocation.location().latitude(),viaLocation.location().longitude()));
                    }
                    style.addSource(new GeoJsonSource(MAP_MID_SYMBOL_SOURCE,
                        FeatureCollection.fromFeatures(viaFeatures)));

                    style.addImage(MAP_MID_MARKER_SOURCE,
                        BitmapFactory.decodeResource(this.getResources(), R.drawable.map_poi_z));

                    SymbolLayer midLayer = new SymbolLayer(MAP_MID_SYMBOL_LAYER, MAP_MID_SYMBOL_SOURCE)
                        .withProperties(
                            PropertyFactory.iconImage(MAP_MID_MARKER_SOURCE),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconOffset(new Float[]{0f, -19f})
                        );

                    style.addLayer(midLayer);
                }

                // No points: the camera centres on the app city centre at zoom 16.
                if (start == null && end == null && via.isEmpty()) {
                    // use default location
                    LatLng latLng = MapboxHelper.APP_CITY_CENTER;
                    mapboxMap.setCameraPosition(new CameraPosition.Builder().target(latLng).zoom(16.0).build());
                }
                else if (start != null && end != null || !via.isEmpty()) {
                    mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(
                        latLngBoundsBuilder.build(), (int) getResources().getDimension(R.dimen.margin_32)));
                }
                else {
                    // Only one end point and no vias: the camera centres on that point at zoom 16.
                    LatLng latLng = new LatLng();
                    if (start != null) {
                        latLng.setLatitude(start.latitude());
                        latLng.setLongitude(start.longitude());
                    }
                    else {
                        latLng.setLatitude(end.latitude());
                        latLng.setLongitude(end.longitude());
                    }
                    mapboxMap.setCameraPosition(new CameraPosition.Builder().target(latLng).zoom(16.0).build());
                }
            });
        }

    }

    @SuppressLint("MissingPermission")
    private void initLocationEngine() {
        if (getContext() == null)  {
            return;
        }
        if (locationEngine != null) {
            locationEngine.removeLocationUpdates(this);
        }
        // Removing updates from the old engine first ensures a replaced engine no longer calls
        // onSuccess.
        locationEngine = LocationEngineProvider.getBestLocationEngine(getContext());

        // Asks for a fix every 5000 ms at high accuracy, with updates allowed to be batched for up
        // to 30000 ms. They are delivered on the main looper, so onSuccess may touch views.
        LocationEngineRequest request = new LocationEngineRequest.Builder(5000)
            .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
            .setMaxWaitTime(30000)
            .build();

        locationEngine.requestLocationUpdates(request, this, Looper.getMainLooper());
        // The last known fix also arrives through onSuccess, so the map and presenter get a
        // position before the first periodic update.
        locationEngine.getLastLocation(this);
    }

    @Override
    public void onSuccess(LocationEngineResult result) {
        // Serves both the periodic updates and the last-location request from initLocationEngine.
        Log.v(TAG, "[locationUpdate.onSuccess] " + result);
        if (result.getLastLocation() == null) {
            // No fix greys the start button and skips the presenter's distance check.
            showNavigationStartAction(false);
            return;
        }
        if (mapboxMap != null) {
            if (mapboxMap.getLocationComponent().isLocationComponentActivated() && mapboxMap.getLocationComponent().isLocationComponentEnabled()) {
                // The fix is pushed to the component only when it is both activated and enabled;
                // the presenter always receives it.
                mapboxMap.getLocationComponent().forceLocationUpdate(result.getLastLocation());
            }
        }
        presenter.checkDistanceToStart(result.getLastLocation());
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        // Failures are only logged; the button tint and the presenter stay unchanged.
        Log.v(TAG, "[locationUpdate.onFailure] " + exception.getMessage());
    }

    @Override
    public void showBicycleTypeSelectionDialog() {

    }

    @Override
    public void updatePredefinedRouteToolbar(String routeName, String categoryName) {

    }

    @Override
    public void showTripCacheError() {
        // Toasts go to the activity; the later success dialog uses the context only when it is
        // attached.
        Toast.makeText(getActivity(), R.string.navigation_overview_download_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTripCacheSuccess() {
        if (getContext() != null) {
            new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.navigation_overview_save_success_title)
                .setMessage(R.string.navigation_overview_save_success_message)
                .setPositiveButton(R.string.navigation_overview_save_success_positive, null)
                .show();
        }
    }

    @Override
    public void showDownloadError() {
        Toast.makeText(getActivity(), R.string.navigation_overview_download_map_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTripNamingDialog() {
        // The text field comes from include_edittext and is looked up again when OK is pressed.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.navigation_overview_offline_name_title))
            .setMessage(getString(R.string.navigation_overview_offline_name_message))
            .setView(inflater.inflate(R.layout.include_edittext,null))
            .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                // The dialog passed to the listener is the AlertDialog itself, so findViewById
                // reaches the inflated field. An empty name closes the dialog without naming the
                // trip.
                String name = ((AppCompatEditText) ((AlertDialog) dialog).findViewById(R.id.input_name)).getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    presenter.onNamedTrip(name);
                }
            })
            .setNegativeButton(getString(android.R.string.cancel),null)
            .create()
            .show();
    }

    @Override
    public void showDeleteError() {
        Toast.makeText(getActivity(), R.string.navigation_overview_delete_download_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteSuccess() {
        Toast.makeText(getActivity(), R.string.navigation_overview_delete_success, Toast.LENGTH_SHORT).show();
        // After a stored trip is deleted, the screen is left.
        RadlkarteApplication.get().navigator().popBackstack();
    }

    /**
     * Expects the map to be ready. Old arrow images are removed by the ids saved last time, then
     * the new map is stored and added, so the next call removes exactly these.
     */
    @Override
    public void setDirectionArrowImages(HashMap<String, Bitmap> images) {
        mapboxMap.getStyle(style -> {
            for (String id : arrowDirectionMap.keySet()) {
                style.removeImage(id);
            }

            arrowDirectionMap = images;
            style.addImages(images);
        });
    }

    @Override
    public void showChangeDirectionDialog() {
        if (getContext() != null) {
            // The repository records that the explanation was shown before the dialog opens; the
            // positive button changes direction through the presenter.
            RadlkarteApplication.get().repository().changeDirectionExplanationShown();
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle(R.string.navigation_overview_dialog_title_change_direction)
                    .setMessage(R.string.navigation_overview_dialog_message_change_direction)
                    .setPositiveButton(R.string.navigation_overview_dialog_positive_change_direction, (dialog, which) -> {
                        presenter.changeDrivingDirection();
                    })
                    .setNegativeButton(R.string.navigation_overview_dialog_negative_change_direction, null)
                    .show();
        }
    }

    @Override
    public void showChangeDirectionExplanationDialog() {
        // Positive changes the driving direction. Negative starts navigation without changing it.
        if (getContext() != null) {
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle(R.string.navigation_overview_dialog_title_explain_change_direction)
                    .setMessage(R.string.navigation_overview_dialog_message_change_explain_direction)
                    .setPositiveButton(R.string.navigation_overview_dialog_positive_change_direction, (dialog, which) -> {
                        presenter.changeDrivingDirection();
                    })
                    .setNegativeButton(R.string.navigation_overview_dialog_negative_change_direction, (dialog, which) -> {
                        presenter.startNavigation();
                    })
                    .show();
        }
    }

    @Override
    public void onShareGpxFile(File file) {
        if (getContext() != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The GPX MIME type lets the chooser offer apps that accept GPX files.
            shareIntent.setType("application/gpx+xml");

            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app, or getUriForFile fails.
            Uri fileUri = FileProvider.getUriForFile(
                    getContext(),
                    getContext().getPackageName() + ".provider",
                    file);

            shareIntent.putExtra(Intent.EXTRA_STREAM,fileUri);

            startActivity(Intent.createChooser(shareIntent,getString(R.string.chooser_title_share_gpx)));
        }
    }
}
