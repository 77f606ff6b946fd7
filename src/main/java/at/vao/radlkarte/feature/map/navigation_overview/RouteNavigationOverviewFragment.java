/*
 * Route-planning overview screen that adds bicycle-type selection and predefined-route drawing to
 * the base navigation overview. Factory methods preset the presenter and the mode flags before the
 * view exists, and onCreateView then shows or hides the bicycle buttons based on those flags. A
 * bicycle choice, from the toolbar buttons or the startup dialog, sends a category string to the
 * presenter as the group filter and highlights the matching button. It also reloads the route
 * unless a cached trip is being loaded. Later, the highlighted button sets the toolbar title and
 * is sent to the presenter again before each waypoint refresh.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import at.vao.radlkarte.R;
import at.vao.radlkarte.common.MapboxHelper;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteNavigation;
import at.vao.radlkarte.domain.interfaces.Trip;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;

public class RouteNavigationOverviewFragment
        extends BaseNavigationOverviewFragment {
    /**
     * Fixed ids, so each predefined-route draw replaces the previous layer and source instead of
     * stacking new ones.
     */
    private static final String ROUTE_LINE_LAYER = "routelinelayer";
    private static final String ROUTE_LINE_SOURCE = "routeline-source";

    /**
     * Filled in by the generated view binding, and set back to null when it unbinds.
     */
    @BindView(R.id.group_bicycle_types) protected Group bicycleTypeGroup;
    @BindView(R.id.action_classic_bicycle_type) protected Button classicTypeAction;
    @BindView(R.id.action_cycling_bicycle_type) protected Button cyclingTypeAction;
    @BindView(R.id.action_mountainbike_bicycle_type) protected Button mountainbikeTypeAction;
    @BindView(R.id.action_roadbike_bicycle_type) protected Button roadbikeTypeAction;

    /**
     * Plain instance with no presenter setup; every mode flag keeps its default value.
     */
    public static RouteNavigationOverviewFragment newInstance() {
        return new RouteNavigationOverviewFragment();
    }

    /**
     * Opens an existing route: the presenter receives it, the start defaults to the user's
     * position, one-way is copied from the route, and the bicycle buttons will be hidden.
     */
    public static RouteNavigationOverviewFragment newInstance(RouteNavigation routeNavigation) {
        RouteNavigationOverviewFragment fragment = new RouteNavigationOverviewFragment();
        fragment.presenter.setRouteNavigation(routeNavigation);
        fragment.useMyLocationForStart = true;
        fragment.isOneWay = routeNavigation.oneWay();
        fragment.isRouteNavigation = true;
        return fragment;
    }

    /**
     * Start new navigation with the given location as start or end location.
     */
    public static RouteNavigationOverviewFragment newInstance(Location location, boolean isStartLocation) {

        // Only one end of the route is preset on the presenter, chosen by isStartLocation.
        RouteNavigationOverviewFragment fragment = new RouteNavigationOverviewFragment();
        if (isStartLocation) {
            fragment.presenter.setStartLocation(location, false);
        } else {
            fragment.presenter.setEndLocation(location, false);
        }

        // Free planning: onCreateView will show the bicycle buttons, and waypoint updates will
        // send their selection to the presenter again.
        fragment.isRouteNavigation = false;
        return fragment;
    }

    /**
     * Reopens a stored trip by id. With loadCachedTrip set and a non-null id, bicycle choices only
     * change the filter and never call presenter.loadRoute().
     */
    public static RouteNavigationOverviewFragment newInstance(String uniqueId) {
        RouteNavigationOverviewFragment fragment = new RouteNavigationOverviewFragment();
        fragment.loadCachedTrip = true;
        fragment.uniqueId = uniqueId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super.onCreateView because it uses the bound buttons. Route mode hides them.
        // Free planning shows them with nothing selected, so getCategoryBySelection returns "9999"
        // until the user picks a type.
        if (this.isRouteNavigation) {
            hideBicycleTypeActions();
        } else {
            showBicycleTypeActions();
            deselectAllBicycleActions();
        }

        return view;
    }

    @Override
    public void showBicycleTypeSelectionDialog() {
        // With no context attached, no dialog is shown.
        if (getContext() != null) {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(getContext())
                    .setTitle(R.string.navigation_overview_bicycle_type_selection_title)
                    .setMessage(R.string.navigation_overview_bicycle_type_selection_message);

            // Not cancelable, so the user has to pick a type. The buttons are looked up after
            // show() because the dialog's custom layout is only inflated once it is shown.
            final AlertDialog selectionDialog = alertBuilder.setCancelable(false)
                    .setView(R.layout.dialog_navigation_overview_bicycle_type_selection)
                    .show();

            MaterialButton classicButton = selectionDialog.findViewById(R.id.action_classic_bicycle_type);
            MaterialButton cyclingButton = selectionDialog.findViewById(R.id.action_cycling_bicycle_type);
            MaterialButton mountainbikeButton = selectionDialog.findViewById(R.id.action_mountainbike_bicycle_type);
            MaterialButton roadbikeButton = selectionDialog.findViewById(R.id.action_roadbike_bicycle_type);

            // Each dialog button mirrors its toolbar button. It sets the presenter filter and
            // highlights the toolbar button, not the dialog one. It then reloads the route unless
            // a cached trip with an id is pending, and closes the dialog. A button missing from
            // the layout is skipped.
            if (classicButton != null) {
                classicButton.setOnClickListener(view -> {
                    selectBicycleType("9999", classicTypeAction);
                    if (!loadCachedTrip || uniqueId == null) {
                        presenter.loadRoute();
                    }
                    selectionDialog.dismiss();
                });
            }

            if (cyclingButton != null) {
                cyclingButton.setOnClickListener(view -> {
                    selectBicycleType("5019", cyclingTypeAction);
                    if (!loadCachedTrip || uniqueId == null) {
                        presenter.loadRoute();
                    }
                    selectionDialog.dismiss();
                });
            }

            if (mountainbikeButton != null) {
                mountainbikeButton.setOnClickListener(view -> {
                    selectBicycleType("5020", mountainbikeTypeAction);
                    if (!loadCachedTrip || uniqueId == null) {
                        presenter.loadRoute();
                    }
                    selectionDialog.dismiss();
                });
            }

            if (roadbikeButton != null) {
                // The road-bike choice is visible only when the has_road_bike resource is true,
                // the same rule showBicycleTypeActions applies to the toolbar.
                roadbikeButton.setVisibility(getResources().getBoolean(R.bool.has_road_bike) ? View.VISIBLE : View.GONE);
                roadbikeButton.setOnClickListener(view -> {
                    selectBicycleType("5022", roadbikeTypeAction);
                    if (!loadCachedTrip || uniqueId == null) {
                        presenter.loadRoute();
                    }
                    selectionDialog.dismiss();
                });
            }
        }
    }

    @Override
    public void selectBicycleType(String groupFilter) {
        // Changes only the button highlight, never the presenter filter. Unknown strings fall back
        // to classic: for example, "5021" highlights the classic button, although the icon and
        // color maps give it its own entry.
        this.deselectAllBicycleActions();
        switch (groupFilter) {
            case "9999":
                this.classicTypeAction.setSelected(true);
                break;
            case "5019":
                this.cyclingTypeAction.setSelected(true);
                break;
            case "5020":
                this.mountainbikeTypeAction.setSelected(true);
                break;
            case "5022":
                this.roadbikeTypeAction.setSelected(true);
                break;
            default:
                this.classicTypeAction.setSelected(true);
                break;
        }
    }

    /**
     * The group shows all four buttons, then the road-bike button alone is shown or hidden based
     * on the has_road_bike resource.
     */
    private void showBicycleTypeActions() {
        bicycleTypeGroup.setVisibility(View.VISIBLE);
        roadbikeTypeAction.setVisibility(getResources().getBoolean(R.bool.has_road_bike) ? View.VISIBLE : View.GONE);
    }

    /**
     * The road-bike button is hidden directly as well as through the group.
     */
    private void hideBicycleTypeActions() {
        this.bicycleTypeGroup.setVisibility(View.GONE);
        this.roadbikeTypeAction.setVisibility(View.GONE);
    }

    private void deselectAllBicycleActions() {
        this.classicTypeAction.setSelected(false);
        this.cyclingTypeAction.setSelected(false);
        this.mountainbikeTypeAction.setSelected(false);
        this.roadbikeTypeAction.setSelected(false);
    }

    @Override
    public void updateRoute(Trip trip, boolean isOfflineTrip) {
        // Only free planning with an online result gets a bicycle-type title. For example, with
        // road bike highlighted, getCategoryBySelection returns "5022", which maps to the roadbike
        // string. Route mode and offline trips leave the toolbar title unchanged here.
        if (!isRouteNavigation && !isOfflineTrip) {
            this.toolbar.setTitle(getBicycleTypeTitle(getCategoryBySelection()));
        }
        super.updateRoute(trip, isOfflineTrip);
    }

    @OnClick(R.id.action_classic_bicycle_type)
    void onClickedTwoPointClassicType() {
        // Clicking the type that is already selected does nothing, so no duplicate route request
        // is made. The other three handlers follow the same rule.
        if (!classicTypeAction.isSelected()) {
            selectBicycleType("9999", classicTypeAction);
            if (!loadCachedTrip || uniqueId == null) {
                presenter.loadRoute();
            }
        }
    }

    @OnClick(R.id.action_cycling_bicycle_type)
    void onClickedTwoPointCyclingType() {
        if (!cyclingTypeAction.isSelected()) {
            selectBicycleType("5019", cyclingTypeAction);
            if (!loadCachedTrip || uniqueId == null) {
                presenter.loadRoute();
            }
        }
    }

    @OnClick(R.id.action_mountainbike_bicycle_type)
    void onClickedTwoPointMountainbikeType() {
        if (!mountainbikeTypeAction.isSelected()) {
            selectBicycleType("5020", mountainbikeTypeAction);
            if (!loadCachedTrip || uniqueId == null) {
                presenter.loadRoute();
            }
        }
    }

    @OnClick(R.id.action_roadbike_bicycle_type)
    void onClickedTwoPointRoadbikeType() {
        if (!roadbikeTypeAction.isSelected()) {
            selectBicycleType("5022", roadbikeTypeAction);
            if (!loadCachedTrip || uniqueId == null) {
                presenter.loadRoute();
            }
        }
    }

    @Override
    public void drawPredefinedRoute(List<Coordinate> routeCoordinates, String categoryId) {
        // Nothing is drawn until the map exists.
        if (mapboxMap == null) return;

        FeatureCollection routeLine = MapboxHelper.getFeatureCollection(routeCoordinates);
        mapboxMap.getStyle(
                style -> {
                    // An empty coordinate list leaves any earlier line in place. Otherwise the old
                    // layer is removed before its source, because Mapbox will not remove a source
                    // that a layer still uses; both are then re-added under the same ids.
                    if (routeLine.features() != null && !routeLine.features().isEmpty()) {
                        style.removeLayer(ROUTE_LINE_LAYER);
                        style.removeSource(ROUTE_LINE_SOURCE);
                        style.addSource(new GeoJsonSource(ROUTE_LINE_SOURCE, routeLine));
                        // Inserted below the layer with id "linelayer", so that layer draws on
                        // top. The line color follows the category through
                        // getColorResFromCategory.
                        style.addLayerBelow(new LineLayer(ROUTE_LINE_LAYER, ROUTE_LINE_SOURCE)
                                .withProperties(
                                        PropertyFactory.lineCap("square"),
                                        PropertyFactory.lineJoin("miter"),
                                        PropertyFactory.lineOpacity(0.8f),
                                        PropertyFactory.lineWidth(4f),
                                        PropertyFactory.lineColor(getResources().getColor(getColorResFromCategory(categoryId)))
                                ), "linelayer");
                    }
                });
    }

    @Override
    public void updatePredefinedRouteToolbar(String routeName, String categoryId) {
        // Shows the route name in its category color, with the category icon as logo. The zero
        // inset keeps the title close to the navigation icon.
        this.toolbar.setTitle(routeName);
        this.toolbar.setTitleTextAppearance(getContext(), R.style.Theme_Vao_Text_ExtraSmall_Bold);
        this.toolbar.setTitleTextColor(getResources().getColor(getColorResFromCategory(categoryId)));
        this.toolbar.setLogo(getRouteIconFromCategory(categoryId));
        this.toolbar.setContentInsetStartWithNavigation(0);
    }

    /**
     * Any id not listed here, including the classic "9999", gets the classic icon.
     */
    private int getRouteIconFromCategory(String categoryId) {
        switch (categoryId) {
            case "5019":
                return R.drawable.map_route_radwandern;
            case "5020":
                return R.drawable.map_route_mountainbike;
            case "5021":
                return R.drawable.map_route_singletrail;
            case "5022":
                return R.drawable.map_route_rennrad;
            default:
                return R.drawable.map_route_classic;
        }
    }

    /**
     * Same fallback as the icons: unlisted ids, "9999" among them, use colorPrimary.
     */
    private int getColorResFromCategory(String categoryId) {
        switch (categoryId) {
            case "5019":
                return R.color.color_cycling;
            case "5020":
                return R.color.color_mountainbike;
            case "5021":
                return R.color.color_singletrail;
            case "5022":
                return R.color.color_roadbike;
            default:
                return R.color.colorPrimary;
        }
    }

    @Override
    public void updateWaypoints(List<NavigationWaypointAdapterItem> waypoints, boolean waypointEditMode) {
        // In free planning, the highlighted type is sent to the presenter again as the group
        // filter before the base refresh. If nothing is highlighted, no filter is sent.
        if (!this.isRouteNavigation) {
            this.checkBicycleTypeSelection();
        }
        super.updateWaypoints(waypoints, waypointEditMode);
    }

    /**
     * Shared selection step for clicks. It sets the filter first and then leaves exactly one
     * button highlighted, so the presenter and the buttons agree.
     */
    private void selectBicycleType(String categoryId, Button selectedButton) {
        presenter.setGroupFilter(categoryId);
        deselectAllBicycleActions();
        selectedButton.setSelected(true);
    }

    private String getCategoryBySelection() {
        // Checked in this fixed order. When no button is selected, the result is "9999", the
        // classic category.
        if (roadbikeTypeAction.isSelected()) {
            return "5022";
        } else if (cyclingTypeAction.isSelected()) {
            return "5019";
        } else if (mountainbikeTypeAction.isSelected()) {
            return "5020";
        } else {
            return "9999";
        }
    }

    private int getBicycleTypeTitle(String category) {
        // The "5020" and "5021" ids share the mountain title. Anything else, including "9999",
        // gets the generic bike title.
        switch (category) {
            case "5020":
            case "5021":
                return R.string.navigation_overview_bicycle_type_mountain;
            case "5022":
                return R.string.navigation_overview_bicycle_type_roadbike;
            case "5019":
                return R.string.navigation_overview_bicycle_type_ciclyng;
            default:
                return R.string.navigation_overview_bicycle_type_bike;
        }
    }

    private void checkBicycleTypeSelection() {
        // Only the first highlighted button counts. Calling selectBicycleType again just sets the
        // same filter and highlight once more.
        if (this.classicTypeAction.isSelected()) selectBicycleType("9999", this.classicTypeAction);
        else if (this.cyclingTypeAction.isSelected()) selectBicycleType("5019", this.cyclingTypeAction);
        else if (this.mountainbikeTypeAction.isSelected()) selectBicycleType("5020", this.mountainbikeTypeAction);
        else if (this.roadbikeTypeAction.isSelected()) selectBicycleType("5022", this.roadbikeTypeAction);
    }

    @Override
    public boolean onMapClick(LatLng point) {
        // The presenter handles the tap first; the base handler's return value then decides
        // whether the click is consumed.
        presenter.onClickedPointOnMap(point);
        return super.onMapClick(point);
    }
}
