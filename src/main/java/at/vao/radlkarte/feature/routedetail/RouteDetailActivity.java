/*
 * Shows the detail screen for one cycling route: text facts, an image pager, an elevation chart
 * coloured by difficulty or surface, and a Mapbox map with the route line, variant lines and start
 * and end markers. The route comes from the intent in one of two forms: a Serializable
 * RouteProperty, or a JSON DbRoutePropertyEntity whose graph data may already sit in
 * RouteGraphDataHolder. The activity is the view of a presenter. It attaches itself in onCreate,
 * forwards clicks and permission outcomes to the presenter, and receives callbacks such as
 * updateChart, showVariantRoutes and mapEmpty. The MapView gets every lifecycle event forwarded.
 * The flag scrollBlockedByGraph is shared between the chart listeners and the ScrollView touch
 * listener, so that dragging on the chart does not scroll the page.
 */
package at.vao.radlkarte.feature.routedetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.common.RouteGraphDataHolder;
import at.vao.radlkarte.common.TileSetHelper;
import at.vao.radlkarte.data.db.DbRoutePropertyEntity;
import at.vao.radlkarte.data.source.remote.route_image.RouteImageEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteComplete;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.widget.ChartMarkerView;
import at.vao.radlkarte.widget.ScrollViewMapView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineOpacity;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;

@RuntimePermissions
public class RouteDetailActivity extends CoreActivity implements RouteDetailContract.View, OnMapReadyCallback {

    /**
     * Intent extra key for the route. onCreate accepts either a Serializable RouteProperty or a
     * JSON string that is parsed into DbRoutePropertyEntity.
     */
    public static final String                        ROUTE                     = "route";

    private static final String TAG = "RouteDetailActivity";
    /**
     * Taken from RouteDetailPresenter.get() when the activity is constructed. This view is
     * attached in onCreate and detached in onDestroy, so presenter callbacks only make sense in
     * between.
     */
    private final        RouteDetailContract.Presenter presenter                 = RouteDetailPresenter.get();

    /**
     * Ids of map sources and layers. updateMap and showVariantRoutes remove a layer and source by
     * these ids before adding them again, so each call replaces the earlier drawing; adding an id
     * that already exists in the style would fail. BASEMAP_SOURCE is used both as the raster
     * source id and as the id of the layer that draws it.
     */
    private static final String BASEMAP_SOURCE = "basemap-source";
    private static final String FOREIGN_COUNTRIES = "foreign-countries";
    private static final String FOREIGN_COUNTRIES_SOURCE = "foreign-countries-source";
    private static final String MAP_LINE_SOURCE = "line-source";
    private static final String MAP_LINE_LAYER = "linelayer";
    /**
     * These two constants are used as ids for marker images registered with style.addImage, not as
     * source ids.
     */
    private static final String MAP_START_MARKER_SOURCE = "markerstart-source";
    private static final String MAP_END_MARKER_SOURCE = "markerend-source";
    private static final String MAP_VARIANT_LINE_SOURCE = "variantline-source";
    private static final String MAP_VARIANT_LINE_LAYER = "variantlinelayer";
    private static final String MAP_END_SYMBOL_LAYER = "endsymbollayer";
    private static final String MAP_START_SYMBOL_LAYER = "startsymbollayer";
    private static final String MAP_END_SYMBOL_SOURCE = "endsymbol-source";
    private static final String MAP_START_SYMBOL_SOURCE = "startsymbol-source";

    @BindView(R.id.toolbar) protected Toolbar    toolbar;

    @BindView(R.id.image_route_detail_distance)       protected ImageView distanceImage;
    @BindView(R.id.image_route_detail_duration)       protected ImageView durationImage;
    @BindView(R.id.image_route_detail_total_ascend)   protected ImageView totalAscendImage;
    @BindView(R.id.image_route_detail_total_descend)  protected ImageView totalDescendImage;

    @BindView(R.id.action_route_detail_navigate)       protected Button          navigateAction;
    @BindView(R.id.action_route_detail_getting_there)       protected Button          getThereAction;

    @BindView(R.id.container_route_detail_progress)    protected View            progress;
    @BindView(R.id.scroll_route_detail)                     protected ScrollView detailScroll;


    @BindView(R.id.pager_route_detail_images) protected ViewPager        imagesPager;
    @BindView(R.id.page_indicator_route_detail) protected CirclePageIndicator imagesIndicator;

    @BindView(R.id.container_route_detail_chart_toggle_buttons) protected MaterialButtonToggleGroup chartToggleButtons;
    @BindView(R.id.graph_route_detail)                          protected LineChart                chart;
    @BindView(R.id.group_graph_legend_difficulty)               protected Group                    difficultyLegend;
    @BindView(R.id.group_graph_legend_surface)                  protected Group                    surfaceLegend;

    @BindView(R.id.map_route_detail)           protected ScrollViewMapView mapView;
    /**
     * Null until onMapReady runs. updateMap checks for that and returns early.
     */
    private MapboxMap mapboxMap;
    @BindView(R.id.progress_map)               protected ProgressBar       mapProgress;
    @BindView(R.id.image_map_empty)            protected ImageView         mapEmptyImage;

    @BindView(R.id.output_route_detail_title)       protected TextView titleOut;
    @BindView(R.id.output_route_detail_type)        protected TextView typeOut;
    @BindView(R.id.output_route_detail_difficulty)  protected TextView difficultyOut;
    @BindView(R.id.output_route_detail_start)       protected TextView startOut;
    @BindView(R.id.output_route_detail_end)         protected TextView endOut;
    @BindView(R.id.output_route_detail_description_title) protected TextView descriptionTitleOut;
    @BindView(R.id.output_route_detail_description) protected TextView descriptionOut;

    @BindView(R.id.output_route_detail_distance)     protected TextView distanceOut;
    @BindView(R.id.output_route_detail_duration)     protected TextView durationOut;
    @BindView(R.id.output_route_detail_total_ascend) protected TextView totalAscendOut;
    @BindView(R.id.output_route_detail_total_descend) protected TextView totalDescendOut;
    @BindView(R.id.output_route_closed)  protected TextView outputRouteClosed;

    @BindView(R.id.start_indicator)
    protected View startIndicator;
    @BindView(R.id.end_indicator)
    protected View endIndicator;
    @BindView(R.id.line_indicator) protected View lineIndicator;
    @BindView(R.id.action_route_detail_toggle_difficulty)   protected MaterialButton difficultyAction;
    @BindView(R.id.action_route_detail_toggle_covering)     protected MaterialButton coveringAction;

    /**
     * Holds one colour per chart entry, in the same order as the entries. updateChart clears and
     * refills it, then hands it to the data set so the line is coloured point by point.
     */
    private final List<Integer> chartColors = new ArrayList<>();

    // True if the user is touching the graph
    private boolean scrollBlockedByGraph = false;

    /**
     * These menu items stay null until onCreateOptionsMenu runs. Updates that arrive earlier are
     * stored only in isFavorite and isDownloaded.
     */
    private MenuItem favoriteItem;
    private MenuItem downloadItem;

    /**
     * These cached flags let onCreateOptionsMenu apply state that the presenter reported before
     * the menu existed. The favourite and "more" actions also read them to choose what to do.
     */
    private boolean                                   isFavorite                = false;
    private boolean                                   isDownloaded              = false;

    /**
     * Indexes 0 to 2 are used for difficulty values 0 to 2. Index 3 is the fallback for any other
     * value, as chosen in getColorForDifficulty.
     */
    private final int[] difficulties = new int[]{Color.rgb(20,131,202), Color.rgb(183, 25, 35), Color.rgb(11, 19, 36), Color.rgb(243, 212, 185)};
    /**
     * getColorForSurface maps surface values onto these indexes: 4 and 6 to index 0, 3 to index 1,
     * 8 to index 2, and anything else to index 3.
     */
    private final int[] surfaces = new int[]{Color.rgb(102,102,102),Color.rgb(204, 204, 204), Color.rgb(182, 228, 133), Color.rgb(243, 212, 185)};

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);
        // Views are bound and this view is attached before any presenter call below, so callbacks
        // the presenter makes during those calls find bound views.
        presenter.takeView(this);
        RouteProperty route = null;
        List<RouteGraphProperty> data = null;
        // First form of the extra: a Serializable RouteProperty. In this form, graph data is never
        // taken from RouteGraphDataHolder.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(ROUTE) && getIntent().getExtras().getSerializable(ROUTE) instanceof RouteProperty){
            route = (RouteProperty) getIntent().getExtras().getSerializable(ROUTE);
        }else if(getIntent().hasExtra(ROUTE)){
            // Second form of the extra: JSON parsed with Gson into DbRoutePropertyEntity. Only in
            // this branch are prepared graph points taken from RouteGraphDataHolder, when it has
            // any.
            route = new Gson().fromJson(getIntent().getStringExtra(ROUTE), new TypeToken<DbRoutePropertyEntity>(){}.getType());
            if(RouteGraphDataHolder.hasData()){
                data = RouteGraphDataHolder.getData();
            }
        }
        // Without a route the activity finishes right away, and the map and presenter route state
        // are never set up.
        if(route != null){
            // MapView needs onCreate with the saved state before getMapAsync. getMapAsync later
            // delivers the map to onMapReady.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
            presenter.setRouteDetail(route);
            // Graph data that is present and non-empty is handed over directly. Otherwise the
            // presenter loads it using the route's externalId and routeType.
            if(data != null && !data.isEmpty()){
                presenter.setGraphData(data);
            }else {
                presenter.loadRouteGraphData(route.externalId(), route.routeType());
            }
            updateRoute(route);
            setupToolbar();
            // Sets up the chart mode from the route category. For categories without toggles, this
            // immediately asks the presenter for the surface chart.
            setupToggles(route.category());
            setupArrivalButton();
        }else{
            finish();
        }
    }

        @Override
        protected void onStart() {
            mapView.onStart();
            super.onStart();
        }

        @Override
        public void onResume() {
            mapView.onResume();
            presenter.deleteSharedFileIfNecessary();
            // Block the parent scroll while the graph is being touched
            detailScroll.setOnTouchListener((v, event) -> scrollBlockedByGraph);
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            mapView.onPause();
        }

        @Override
        protected void onStop() {
            mapView.onStop();
            super.onStop();
        }

        /**
         * The presenter is detached after the map is destroyed. Callbacks after this point would
         * reach a destroyed view.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            mapView.onDestroy();
            presenter.dropView();
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            mapView.onLowMemory();
        }

    /**
     * Applies the cached download and favourite state now that the menu items exist.
     * updateDownloaded is called with the current value only to set the icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_route_detail, menu);
        favoriteItem = menu.findItem(R.id.action_route_detail_favorite);
        downloadItem = menu.findItem(R.id.action_route_detail_more);
        updateDownloaded(isDownloaded);
        favoriteItem.getIcon().setTint(isFavorite ? getResources().getColor(R.color.colorPrimary) :getResources().getColor(R.color.textColorLight));
        return true;
    }

    /**
     * The favourite action only asks the presenter to add or remove the favourite. The icon and
     * isFavorite change later, when the presenter calls updateFavorite.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }else if(item.getItemId() == R.id.action_route_detail_favorite){
            if(isFavorite){
                presenter.removeFavorite();
            }else{
                presenter.addFavorite();
            }
            return true;
        }else if(item.getItemId() == R.id.action_share_gpx){
            presenter.shareGpxFile();
            return true;
        }else if(item.getItemId() == R.id.action_route_detail_more){
            // The "more" action opens a bottom sheet. It is given the current download state so it
            // can offer either saving offline or removing the offline copy. This branch does not
            // return true; it falls through to super.
            RadlkarteApplication.get().navigator().showDialog(RouteDetailOptionsBottomSheet.newInstance(isDownloaded, new RouteDetailOptionsBottomSheet.RouteDetailOptionsInteractionListener() {
                @Override
                public void clickedGpxExport() {
                    // A storage permission request is made only up to API 29, through the
                    // generated dispatcher. Newer versions call createGpxFile directly with no
                    // request.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        RouteDetailActivityPermissionsDispatcher.createGpxFileWithPermissionCheck(RouteDetailActivity.this);
                    } else {
                        createGpxFile();
                    }
                }

                @Override
                public void clickedOffline() {
                    presenter.downloadRoute(RouteDetailActivity.this);
                }

                @Override
                public void clickedRemoveOffline() {
                    presenter.removeOfflineRoute();
                }
            }));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Not private, because the generated dispatcher in the same package calls it once
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void createGpxFile(){
        presenter.createGpxFile();
    }

    /**
     * Runs when the user has permanently denied storage access. The dialog cannot be cancelled and
     * offers to open this app's system settings page; the negative button only closes it.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void externalStorageNeverAskAgain(){
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.navigation_overview_dialog_title_storage_never_ask_again))
                .setMessage(getString(R.string.navigation_overview_dialog_message_storage_never_ask_again))
                .setPositiveButton(getString(R.string.navigation_overview_dialog_positive_storage_never_ask_again),  (di, i) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    RadlkarteApplication.get().navigator().startIntent(intent);
                }).setNegativeButton(getString(R.string.navigation_overview_dialog_negative_storage_never_ask_again), null).show();
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.route_detail_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Passes the result to the generated dispatcher, which calls the annotated granted, denied or
     * never-ask-again method for that request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        RouteDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.action_route_detail_getting_there)
    void onClickedGettingThere(){
        // Asks for location access before "getting there". Every outcome ends up calling
        // presenter.onArrivalSelected, either directly or through the dialog buttons.
        RouteDetailActivityPermissionsDispatcher.arrivalSelectedWithPermissionCheck(this);
    }

    /**
     * Only when access is granted is LocationProvider told about it, before the presenter
     * continues.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void arrivalSelected(){
        LocationProvider.get().locationPermissionGranted();
        presenter.onArrivalSelected();
    }

    /**
     * A denial still continues the arrival flow, only without telling LocationProvider about a
     * grant.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void locationPermissionDenied(){
        presenter.onArrivalSelected();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void locationPermissionNeverAskAgain(){
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.route_detail_dialog_title_location_never_ask_again))
                .setMessage(getString(R.string.route_detail_dialog_message_location_never_ask_again))
                .setPositiveButton(getString(R.string.route_detail_dialog_positive_location_never_ask_again),  (di, i) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    RadlkarteApplication.get().navigator().startIntent(intent);
                }).setNegativeButton(getString(R.string.route_detail_dialog_negative_location_never_ask_again),  (di, i) -> presenter.onArrivalSelected()).show();
    }

    @OnClick(R.id.action_route_detail_navigate)
    void onClickedNavigate(){
        presenter.onNavigateSelected();
    }

    /**
     * Only categories 5020 and 5021 get the difficulty/surface toggle. Surface is checked before
     * the listeners are added, so that first check does not notify the presenter. Each listener
     * reacts only when its button becomes checked; unchecking is ignored. All other categories
     * hide the toggle group and select the surface chart at once.
     */
    private void setupToggles(String category){
        if(category.equals("5020") || category.equals("5021")){
            coveringAction.setChecked(true);
            difficultyAction.addOnCheckedChangeListener((button, isChecked) -> {
                Log.v(TAG, "[onClickedDifficulty] difficulty clicked, selected: " + isChecked);
                if(isChecked){
                    presenter.onChartOptionSelected(true);
                }
            });
            coveringAction.addOnCheckedChangeListener((button, isChecked) -> {
                Log.v(TAG, "[onClickedSurface] surface clicked, selected: " + isChecked);
                if(isChecked){
                    presenter.onChartOptionSelected(false);
                }
            });
        }else{
            chartToggleButtons.setVisibility(View.GONE);
            presenter.onChartOptionSelected(false);
        }
    }

    private void setupArrivalButton(){
        // The button is shown only when the arrival_url_base string resource is not empty.
        if(!TextUtils.isEmpty(getString(R.string.arrival_url_base))){
            getThereAction.setVisibility(View.VISIBLE);
        }else{
            getThereAction.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the text part of the screen from the route. Each field is set only when its value is
     * not empty, so empty values leave the layout's defaults.
     */
    private void updateRoute(RouteProperty route){
        if(route == null){
            Log.v(TAG, "[updateRoute] Route is NULL!");
        }else{
            if(!TextUtils.isEmpty(route.title(null))){
                titleOut.setText(route.title(null));
            }
            // Categories 5019, 5999 and 5022 show a type label with no difficulty. 5020 and 5021
            // also show the difficulty badge. Any other category hides both the type and the
            // difficulty labels.
            switch (route.category()) {
                case "5019":
                    typeOut.setText(getString(R.string.route_detail_category_cycling));
                    difficultyOut.setVisibility(View.GONE);
                    break;
                case "5999":
                    typeOut.setText(getString(R.string.route_detail_category_cycling_and_roadbike));
                    difficultyOut.setVisibility(View.GONE);
                    break;
                case "5022":
                    typeOut.setText(getString(R.string.route_detail_category_roadbike));
                    difficultyOut.setVisibility(View.GONE);
                    break;
                case "5020":
                    typeOut.setText(getString(R.string.route_detail_category_mountainbike));
                    difficultyOut.setVisibility(View.VISIBLE);
                    setDifficulty(route.difficulty());
                    break;
                case "5021":
                    typeOut.setText(getString(R.string.route_detail_category_singletrail));
                    difficultyOut.setVisibility(View.VISIBLE);
                    setDifficulty(route.difficulty());
                    break;
                default:
                    difficultyOut.setVisibility(View.GONE);
                    typeOut.setVisibility(View.GONE);
                    break;
            }
            setIfRouteClosed(route.status());
            // Start and end are shown only when both names are non-empty. If either is missing,
            // the names and the three indicator views are all hidden together.
            if(!TextUtils.isEmpty(route.startName(null)) && !TextUtils.isEmpty(route.endName(null))){
                startOut.setText(route.startName(null));
                endOut.setText(route.endName(null));
                startIndicator.setVisibility(View.VISIBLE);
                startOut.setVisibility(View.VISIBLE);
                lineIndicator.setVisibility(View.VISIBLE);
                endIndicator.setVisibility(View.VISIBLE);
                endOut.setVisibility(View.VISIBLE);
            }else {
                startIndicator.setVisibility(View.GONE);
                startOut.setVisibility(View.GONE);
                lineIndicator.setVisibility(View.GONE);
                endIndicator.setVisibility(View.GONE);
                endOut.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(route.displayTravelTime())){
                durationOut.setText(route.displayTravelTime());
            }
            // Length divided by 1000 and formatted with "#.#". For example, 12345 gives 12.345,
            // shown as "12.3", and 12000 gives "12" because a zero fraction digit is dropped. The
            // separator follows the default locale.
            DecimalFormat df = new DecimalFormat("#.#");
            distanceOut.setText(getString(R.string.route_detail_distance, df.format((route.length()/1000.0))));
            totalDescendOut.setText(getString(R.string.route_detail_total_meters, Integer.valueOf(route.totalDescend())));
            totalAscendOut.setText(getString(R.string.route_detail_total_meters, Integer.valueOf(route.totalAscend())));
            if(!TextUtils.isEmpty(route.description(null))){
                // The description is treated as HTML. LinkMovementMethod makes its links clickable
                // inside the TextView.
                descriptionOut.setText(Html.fromHtml(route.description(null)));
                descriptionTitleOut.setVisibility(View.VISIBLE);
                descriptionOut.setVisibility(View.VISIBLE);
                descriptionOut.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                descriptionTitleOut.setVisibility(View.GONE);
                descriptionOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Difficulty values 0, 1 and 2 set the badge text and tint. Any other value hides the badge
     * that updateRoute has just made visible.
     */
    private void setDifficulty(int difficulty){
        switch (difficulty){
            case 0:
                difficultyOut.setText(getString(R.string.route_filter_mountainbike_difficulty_easy));
                difficultyOut.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_difficulty_easy)));
                break;
            case 1:
                difficultyOut.setText(getString(R.string.route_filter_mountainbike_difficulty_medium));
                difficultyOut.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_difficulty_medium)));
                break;
            case 2:
                difficultyOut.setText(getString(R.string.route_filter_mountainbike_difficulty_hard));
                difficultyOut.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_difficulty_hard)));
                break;
            default:
                difficultyOut.setVisibility(View.GONE);
                break;
        }
    }

    private void setIfRouteClosed(String status) {
        // Only the status "0" shows the closed label. Every other status hides it.
        if (status.equals("0")) {
            outputRouteClosed.setVisibility(View.VISIBLE);
            outputRouteClosed.setText(outputRouteClosed.getContext().getString(R.string.discover_closed));
            outputRouteClosed.setTextColor(ColorStateList.valueOf(outputRouteClosed.getContext().getResources().getColor(R.color.color_difficulty_medium)));
        } else {
            outputRouteClosed.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        if(favoriteItem != null){
            favoriteItem.getIcon().setTint(isFavorite ? getResources().getColor(R.color.colorPrimary) :getResources().getColor(R.color.textColorLight));
        }
    }

    @Override
    public void updateDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
        if(downloadItem != null){
            downloadItem.setIcon(isDownloaded ? R.drawable.routen_downloaded : R.drawable.routen_download);
        }
    }

    @Override
    public void showDownloadError() {
        Toast.makeText(this, R.string.route_detail_download_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showVariantRoutes(List<RouteComplete> routes) {
        List<Feature> features = new ArrayList<>();
        for(RouteComplete route : routes){
            features.add(MapboxHelper.getFeatureFromCoordinates(route.geometry().coordinates()));
        }
        FeatureCollection routeCollection = FeatureCollection.fromFeatures(features);
        mapboxMap.getStyle(style -> {
            // Old variant layer and source are removed before new ones are added, because ids must
            // be unique within the style.
            if(!(routeCollection.features() == null || routeCollection.features().isEmpty())){
                style.removeLayer(MAP_VARIANT_LINE_LAYER);
                style.removeSource(MAP_VARIANT_LINE_SOURCE);
                style.addSource(new GeoJsonSource(MAP_VARIANT_LINE_SOURCE, routeCollection));
                LineLayer lineVariantLayer = new LineLayer(MAP_VARIANT_LINE_LAYER, MAP_VARIANT_LINE_SOURCE).withProperties(lineCap(Property.LINE_CAP_SQUARE),
                        lineJoin(Property.LINE_JOIN_MITER),
                        lineOpacity(.4f),
                        lineWidth(4f),
                        lineColor(getResources().getColor(R.color.colorPrimary)));
                style.addLayer(lineVariantLayer);
            }
        });
    }

    @Override
    public void gpxFileCreated(String filePath) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.navigation_overview_dialog_title_gpx_success))
                .setMessage(getString(R.string.navigation_overview_dialog_message_gpx_success, filePath))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void gpxFileNotCreated(String filePath) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.navigation_overview_dialog_title_gpx_error))
                .setMessage(getString(R.string.navigation_overview_dialog_message_gpx_error, filePath))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void shareGpxFile(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/gpx+xml");
        // FileProvider turns the file into a content URI under the authority package name plus
        // ".provider". getUriForFile fails if no provider with that authority covers the file's
        // directory.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.chooser_title_share_gpx)));
    }

    @Override
    public void showRouteImages(List<RouteImageEntity> routeImages) {
        if(!routeImages.isEmpty()){
            RouteDetailImagePagerAdapter adapter = new RouteDetailImagePagerAdapter(getSupportFragmentManager());
            adapter.set(routeImages);
            imagesPager.setAdapter(adapter);
            imagesIndicator.setViewPager(imagesPager);
            imagesPager.setVisibility(View.VISIBLE);
        }else{
            imagesPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSingletrailNavigationDialog() {
        // No dialog is shown while the activity is finishing. The positive button calls
        // navigateSingletrail(false) and the negative button calls navigateSingletrail(true); the
        // neutral button only closes the dialog.
        if(!isFinishing()){
            new MaterialAlertDialogBuilder(this).setTitle(R.string.route_detail_navigate_singletrail_title)
                    .setMessage(R.string.route_detail_navigate_singletrail_message)
                    .setPositiveButton(R.string.route_detail_navigate_singletrail_positive, (dialog, which) -> {
                        presenter.navigateSingletrail(false);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.route_detail_navigate_singletrail_negative, (dialog, which) -> {
                        presenter.navigateSingletrail(true);
                        dialog.dismiss();
                    })
                    .setNeutralButton(R.string.route_detail_navigate_singletrail_neutral, null)
                    .show();
        }
    }

    @Override
    public void savedRouteSuccessful() {
        new MaterialAlertDialogBuilder(this).setTitle(R.string.route_detail_save_success_title)
                .setMessage(R.string.route_detail_save_success_message).setPositiveButton(R.string.route_detail_save_success_positive, null).show();
    }

    @Override
    public void updateChart(boolean isDifficulty, List<RouteGraphProperty> routes, boolean updateMap) {
        if(routes != null && !routes.isEmpty()){
            difficultyLegend.setVisibility(isDifficulty ? View.VISIBLE : View.GONE);
            surfaceLegend.setVisibility(!isDifficulty ? View.VISIBLE : View.GONE);
            chartColors.clear();
            List<Entry> entries = new ArrayList<>();
            List<Coordinate> points = new ArrayList<>();
            // The x value is the running sum of each coordinate's distance, so distance() is the
            // step from the previous point. For example, steps 0, 120 and 80 give x values 0, 120
            // and 200. The axis formatter divides by 1000, so 200 is shown as "0.2".
            double totalDistance = 0;
            float minimumHeight = Float.MAX_VALUE;
            float maximumHeight = Float.MIN_VALUE;
            for(int i = 0; i < routes.size(); i++){
                RouteGraphProperty part = routes.get(i);
                for(Coordinate p : part.coordinates()){
                    totalDistance += p.distance();
                    double sea = p.seaLevel();
                    if(sea < minimumHeight){
                        minimumHeight = (float) sea;
                    }
                    if(sea > maximumHeight){
                        maximumHeight = (float) sea;
                    }
                    Entry entry = new Entry((float) totalDistance, (float)sea);
                    // The colour is stored both on the entry and in chartColors at the same index
                    // as the entry, so the line colour and the entry stay matched.
                    entry.setData(isDifficulty ? getColorForDifficulty(part.difficulty()) : getColorForSurface(part.surface()));
                    chartColors.add(isDifficulty ? getColorForDifficulty(part.difficulty()) : getColorForSurface(part.surface()));
                    entries.add(entry);
                }
                // Coordinates of all parts are joined in list order. The first and last points
                // later become the map's start and end markers.
                points.addAll(part.coordinates());
            }

            // Rounds the lowest height down to a multiple of 100. For example, 437.5 % 100 is
            // 37.5, giving 400.
            LimitLine limitHeightLow = new LimitLine(minimumHeight - (minimumHeight % 100));
            limitHeightLow.setLineColor(getResources().getColor(R.color.textColorLight));

            // Rounds the highest height up to the next multiple of 100. For example, 1234 gives
            // (1200 / 100 + 1) * 100 = 1300. An exact 1200 also gives 1300, so the top line is
            // always above the peak.
            LimitLine limitHeightHigh = new LimitLine(100 * ((maximumHeight - (maximumHeight % 100)) / 100 + 1));
            limitHeightHigh.setLineColor(getResources().getColor(R.color.textColorLight));

            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setColors(chartColors);
            dataSet.setDrawIcons(false);
            dataSet.setDrawCircles(false);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawValues(false);
            dataSet.setLineWidth(2f);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setDrawVerticalHighlightIndicator(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format(Locale.getDefault(),"%.1f", value/1000);
                }
            });
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisLineColor(getResources().getColor(R.color.textColorLight));
            xAxis.setAxisLineWidth(2f);
            xAxis.setDrawGridLines(false);
            xAxis.setTextSize(12f);
            xAxis.setTextColor(getResources().getColor(R.color.textColorChart));
            YAxis yAxisLeft = chart.getAxisLeft();
            yAxisLeft.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format(Locale.getDefault(),"%d m", (int)value);
                }
            });
            yAxisLeft.addLimitLine(limitHeightLow);
            yAxisLeft.addLimitLine(limitHeightHigh);
            // Axis bounds equal the two limit lines, so those lines sit exactly on the chart's
            // bottom and top edges.
            yAxisLeft.setAxisMinimum(limitHeightLow.getLimit());
            yAxisLeft.setAxisMaximum(limitHeightHigh.getLimit());
            yAxisLeft.setDrawAxisLine(false);
            yAxisLeft.setDrawGridLines(false);
            yAxisLeft.setTextSize(12f);
            yAxisLeft.setTextColor(getResources().getColor(R.color.textColorChart));
            YAxis yAxisRight = chart.getAxisRight();
            // The right axis is used only to print the unit "km": one forced label whose formatter
            // always returns that text.
            yAxisRight.setLabelCount(1, true);
            yAxisRight.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "km";
                }
            });
            yAxisRight.setDrawAxisLine(false);
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setTextSize(12f);
            yAxisRight.setTextColor(getResources().getColor(R.color.textColorChart));
            yAxisRight.setDrawTopYLabelEntry(false);
            // Replaces the left axis label drawing with just two labels, the axis maximum and
            // minimum. The transformer converts each value to a pixel y position; index 1 of each
            // array holds y. The result is labels such as "1300 m" and "400 m" at the top and
            // bottom lines.
            chart.setRendererLeftYAxis(new YAxisRenderer(chart.getViewPortHandler(), yAxisLeft, chart.getTransformer(yAxisLeft.getAxisDependency())){
                @Override
                protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
                    float[] positionsMax = new float[2];
                    positionsMax[1] = yAxisLeft.mAxisMaximum;
                    float[] positionsMin = new float[2];
                    positionsMin[1] = yAxisLeft.mAxisMinimum;
                    mTrans.pointValuesToPixel(positionsMax);
                    mTrans.pointValuesToPixel(positionsMin);
                    c.drawText(String.format(Locale.getDefault(), "%d m", (int)yAxisLeft.mAxisMaximum), fixedPosition, positionsMax[1], mAxisLabelPaint);
                    c.drawText(String.format(Locale.getDefault(), "%d m", (int)yAxisLeft.mAxisMinimum), fixedPosition, positionsMin[1], mAxisLabelPaint);
                }
            });

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData data = new LineData(dataSets);
            chart.getDescription().setEnabled(false);
            // The chart is cleared before setData so that data from a previous mode is dropped
            // before the new set is shown.
            chart.clear();
            chart.setData(data);
            chart.setScaleEnabled(false);
            chart.setMarker(new ChartMarkerView(this));
            // Touches farther than 24 dp from an entry do not highlight anything.
            chart.setMaxHighlightDistance(24);
            chart.getLegend().setEnabled(false);
            // Selecting a value blocks page scrolling and refreshes the marker with that entry.
            // Clearing the selection unblocks scrolling and resets the marker.
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    scrollBlockedByGraph = true;
                    chart.getMarker().refreshContent(e,h);
                }

                @Override
                public void onNothingSelected() {
                    scrollBlockedByGraph = false;
                    chart.getMarker().refreshContent(null, null);
                }
            });
            chart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                // When a gesture ends, the scroll block is released 500 ms later on a Handler for
                // the current thread's looper. This keeps the page still for a short time after
                // the finger lifts. The other gesture callbacks do nothing.
                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // Reset blocked flag after 0.5 seconds
                    new Handler().postDelayed((() -> scrollBlockedByGraph = false), 500);
                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
            if(updateMap){
                updateMap(points);
            }
        }
    }

    @Override
    public void showGpsDisabled() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.route_detail_dialog_title_gps_disabled))
                .setMessage(getString(R.string.route_detail_dialog_message_gps_disabled))
                .setPositiveButton(getString(R.string.route_detail_dialog_positive_gps_disabled),  (di, i) -> {
                    if(!LocationProvider.get().isGpsEnabled()){
                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        gpsOptionsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        gpsOptionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gpsOptionsIntent);
                    }else{
                        presenter.onNavigateSelected();
                    }
                }).setNegativeButton(getString(R.string.route_detail_dialog_negative_gps_disabled), null).show();
    }

    @Override
    public void showProgress(boolean doShow) {
        progress.setVisibility(doShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps difficulty values 0 to 2 onto their own colours and any other value onto the fallback
     * colour. The int is boxed to Integer because it is stored in chartColors and as entry data.
     */
    private Integer getColorForDifficulty(int difficulty) {
        switch (difficulty) {
            case 0:
                return difficulties[0];
            case 1:
                return difficulties[1];
            case 2:
                return difficulties[2];
            default:
                return difficulties[3];
        }
    }
    private Integer getColorForSurface(int surface) {
        switch (surface) {
            case 4:
            case 6:
                return surfaces[0];
            case 3:
                return surfaces[1];
            case 8:
                return surfaces[2];
            default:
                return surfaces[3];
        }
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle(new Style.Builder().withSource(new RasterSource(BASEMAP_SOURCE, TileSetHelper.getTileSet(this, 0), TileSetHelper.getTileSize(this, 0)))
                , style -> {
                    style.addLayer(new RasterLayer(BASEMAP_SOURCE, BASEMAP_SOURCE));
                    addForeignCountries(style);
                });
        mapboxMap.setCameraPosition(new CameraPosition.Builder().target(MapboxHelper.AUSTRIA_CENTER_POSITION).build());
        mapboxMap.setPadding(mapboxMap.getPadding()[0], (int) getResources().getDimension(R.dimen.dimen_top_corners_rounded) * 3, mapboxMap.getPadding()[2], (int) getResources().getDimension(R.dimen.dimen_bottom_corners_rounded));
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setAttributionGravity(Gravity.BOTTOM | Gravity.END);
        presenter.mapReady();
    }

    /**
     * Adds a second raster source and places its layer below the basemap layer, so the basemap is
     * drawn over it wherever both have pixels.
     */
    private void addForeignCountries(@NonNull Style style) {
        style.addSource(new RasterSource(FOREIGN_COUNTRIES_SOURCE, TileSetHelper.getVaoAuslandTileSet(this), TileSetHelper.getVaoAuslandTileSize(this)));
        RasterLayer foreignLayer = new RasterLayer(FOREIGN_COUNTRIES, FOREIGN_COUNTRIES_SOURCE);
        foreignLayer.setSourceLayer(BASEMAP_SOURCE);
        style.addLayerBelow(foreignLayer, BASEMAP_SOURCE);
    }

    /**
     * Attaches a Mapbox scale bar in metric units to the current map. mapboxMap must be set before
     * this runs.
     */
    private void enableScaleBar() {
        ScaleBarPlugin scaleBarPlugin = new ScaleBarPlugin(mapView, mapboxMap);
        scaleBarPlugin.create(new ScaleBarOptions(this)
                .setTextColor(R.color.lightGrey)
                .setTextSize(R.dimen.text_16)
                .setMetricUnit(true)
                .setTextBarMargin(R.dimen.margin_4));
    }

    /**
     * Draws the main route line and the start and end markers, then moves the camera to the route
     * with margin_32 padding. It returns early while the map is not ready. The empty-map image is
     * hidden even when the feature collection turns out to be empty. Each layer and source is
     * removed before it is re-added, so repeated calls replace the earlier drawing.
     */
    private void updateMap(List<Coordinate> points) {
        if(mapboxMap == null){
            return;
        }
        FeatureCollection routeCollection = MapboxHelper.getFeatureCollection(points);
        mapEmptyImage.setVisibility(View.GONE);
        mapboxMap.getStyle(style -> {
            if(!(routeCollection.features() == null || routeCollection.features().isEmpty())){
                style.removeLayer(MAP_LINE_LAYER);
                style.removeSource(MAP_LINE_SOURCE);
                style.addSource(new GeoJsonSource(MAP_LINE_SOURCE, routeCollection));
                LineLayer lineLayer = new LineLayer(MAP_LINE_LAYER, MAP_LINE_SOURCE).withProperties(lineCap(Property.LINE_CAP_SQUARE),
                        lineJoin(Property.LINE_JOIN_MITER),
                        lineOpacity(.8f),
                        lineWidth(4f),
                        lineColor(getResources().getColor(R.color.colorPrimary)));
                style.addLayer(lineLayer);
                // The collection's bounding box is used when present. Otherwise the bounds are
                // built by including every point. Bounds are given as north, east, south, west.
                if(routeCollection.bbox() != null){
                    LatLngBounds bounds = LatLngBounds.from(routeCollection.bbox().north(), routeCollection.bbox().east(), routeCollection.bbox().south(), routeCollection.bbox().west());
                    mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) getResources().getDimension(R.dimen.margin_32)));
                }else{
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for(Coordinate point : points){
                        builder.include(new LatLng(point.latitude(), point.longitude()));
                    }
                    mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (int) getResources().getDimension(R.dimen.margin_32)));
                }

                // The start marker is placed at the first point and the end marker at the last.
                // This assumes the point list is not empty whenever the collection has features.
                List<Feature> featuresStart = new ArrayList<>();
                featuresStart.add(Feature.fromGeometry(Point.fromLngLat(points.get(0).longitude(), points.get(0).latitude())));

                List<Feature> featuresGoal = new ArrayList<>();
                featuresGoal.add(Feature.fromGeometry(Point.fromLngLat(points.get(points.size()-1).longitude(), points.get(points.size()-1).latitude())));

                style.removeLayer(MAP_START_SYMBOL_LAYER);
                style.removeSource(MAP_START_SYMBOL_SOURCE);
                style.addSource(new GeoJsonSource(MAP_START_SYMBOL_SOURCE, FeatureCollection.fromFeatures(featuresStart)));
                // Registers each marker bitmap under its fixed id; the symbol layers refer to the
                // image by that id. An offset of -19 px draws the icon 19 px above its point.
                style.addImage(MAP_START_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi_a));
                SymbolLayer startSignLayer = new SymbolLayer(MAP_START_SYMBOL_LAYER, MAP_START_SYMBOL_SOURCE).withProperties(
                        iconImage(MAP_START_MARKER_SOURCE),
                        iconAllowOverlap(true),
                        iconOffset(new Float []{0f, -19f})
                );
                style.addLayer(startSignLayer);

                style.removeLayer(MAP_END_SYMBOL_LAYER);
                style.removeSource(MAP_END_SYMBOL_SOURCE);
                style.addSource(new GeoJsonSource(MAP_END_SYMBOL_SOURCE, FeatureCollection.fromFeatures(featuresGoal)));
                style.addImage(MAP_END_MARKER_SOURCE, BitmapFactory.decodeResource(getResources(), R.drawable.map_poi_b));
                SymbolLayer endSignLayer = new SymbolLayer(MAP_END_SYMBOL_LAYER, MAP_END_SYMBOL_SOURCE).withProperties(
                        iconImage(MAP_END_MARKER_SOURCE),
                        iconAllowOverlap(true),
                        iconOffset(new Float []{0f, -19f})
                );
                // The end marker layer goes below the start marker layer, so where the two
                // overlap, for example on a round trip, the start marker is drawn on top.
                style.addLayerBelow(endSignLayer, MAP_START_SYMBOL_LAYER);
            }
        });
    }

    @Override
    public void showMapProgress(boolean doShow) {
        mapProgress.setVisibility(doShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void mapEmpty(String mapEmptyImagePath) {
        mapEmptyImage.setVisibility(View.VISIBLE);
        Picasso.get().load(mapEmptyImagePath).fit().centerCrop().into(mapEmptyImage);
    }
}
