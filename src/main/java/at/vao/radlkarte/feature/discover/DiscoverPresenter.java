/*
 * Presenter for the discover screen: it fetches a short list of routes for each of several
 * sections and pushes the results into an attached view. Sections are identified by an integer: 1
 * is the nearby list, and 2 to 5 are cycling, road bike, mountain bike and single trail. The same
 * number is passed to the filter's query builder and to every view call. Loading starts once a
 * view is attached and permissions are marked known. requestLoadingRoutes then reads the current
 * location, decides from the stored filter which sections are enabled, configures the view and
 * launches one LoadRoutes use case per enabled section. Each section keeps its own Future so a
 * reload cancels the previous request, and dropView detaches the view and cancels all of them.
 */
package at.vao.radlkarte.feature.discover;

import android.location.Location;
import android.os.Bundle;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.application.RadlkarteUiNavigator;
import at.vao.radlkarte.common.AppCityMapboxHelper;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.offline.CheckOfflineRoute;
import at.vao.radlkarte.domain.routes.LoadRoutes;
import at.vao.radlkarte.feature.allroutes.AllRoutesActivity;
import at.vao.radlkarte.feature.filter.FilterActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;

import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class DiscoverPresenter implements DiscoverContract.Presenter {

    /**
     * Format template for a route's preview image; getAdapterItems fills the single %s with the
     * route property's objectId.
     */
    private static final String ROUTE_DETAIL_IMAGE_URL = "https://rad-db.gip.gv.at/api/v4/route_description_preview_image/%s.jpg";

    /**
     * Passed to every LoadRoutes request right after the 0, so all five sections ask for the same
     * number of routes.
     */
    private static final int MAX_ROUTES_TO_LOAD = 5;

    private final RadlkarteRepository repository;
    private final RadlkarteUiNavigator navigator;

    /**
     * Handles of in-flight requests, one per section; a non-null handle is cancelled before a new
     * request for that section and again in dropView. Only the nearby handle is reset to null when
     * its request ends; the others keep the completed Future, and cancelling a completed Future
     * has no effect.
     */
    private Future cyclingUseCase;
    private Future nearbyUsecase;
    private Future roadbikeUseCase;
    private Future mountainbikeUseCase;
    private Future singletrailUseCase;
    /**
     * Null while no view is attached; every load method and every result callback checks it before
     * touching the UI.
     */
    private DiscoverContract.View view;
    /**
     * Read from the repository on each setupView and dereferenced by every load path, so a view
     * must be attached before any loading starts.
     */
    private RouteFilter filter;
    /**
     * Which category sections the current filter enables; recomputed in each location callback and
     * checked again when results arrive, so a result for a section that has since been turned off
     * is not shown.
     */
    private boolean showCycling = false;
    private boolean showRoadbike = false;
    private boolean showMountainbike = false;
    private boolean showSingletrail = false;
    /**
     * Gate for automatic loading: takeView alone only attaches the view, and routes load only
     * after takeViewWithPermissionsKnown or loadRoutesWithPermissionsKnown has set this flag.
     * Nothing resets it to false.
     */
    private boolean arePermissionsKnown = false;

    DiscoverPresenter(RadlkarteRepository repository, RadlkarteUiNavigator uiNavigator) {
        this.navigator = uiNavigator;
        this.repository = repository;
    }

    @Override
    public void reloadList(int listType) {
        // Maps a section number to its loader; 0 throws, and any number outside 0 to 5 matches no
        // case and does nothing. A nearby reload goes through loadNearbyList(), which asks for a
        // fresh location first.
        switch (listType) {
            case 0:
                throw new IllegalArgumentException("This call is impossible");
            case 1:
                loadNearbyList();
                break;
            case 2:
                loadCyclingList();
                break;
            case 3:
                loadRoadbikeList();
                break;
            case 4:
                loadMountainbikeList();
                break;
            case 5:
                loadSingletrailList();
                break;
        }
    }

    @Override
    public void showCompleteList(int listType) {
        Bundle destinationExtras = new Bundle();
        // The section number travels under "key-listType", so the full list opens on the same
        // section.
        destinationExtras.putInt("key-listType", listType);
        navigator.startActivity(AllRoutesActivity.class, destinationExtras);
    }

    @Override
    public void routeSelected(RouteAdapterItem item) {
        // The route object itself is passed as a Serializable extra; this method starts the
        // activity through the application-wide navigator rather than the injected one.
        Bundle extras = new Bundle();
        extras.putSerializable("route", item.route());
        RadlkarteApplication.get().navigator().startActivity(RouteDetailActivity.class, extras);
    }

    @Override
    public void loadRoutesWithPermissionsKnown() {
        // Marks permissions as known for later takeView calls too, then loads at once using the
        // filter read by the most recent setupView.
        arePermissionsKnown = true;
        requestLoadingRoutes();
    }

    @Override
    public void showFilter() {
        Bundle args = new Bundle();
        // The current filter is serialized into the extras so FilterActivity starts from it; this
        // presenter reads the filter again from the repository on the next setupView.
        args.putSerializable("key-routeFilter", filter);
        navigator.startActivity(FilterActivity.class, args);
    }

    @Override
    public void takeView(DiscoverContract.View view) {
        // Attaches without loading unless permissions were already marked known on this presenter.
        setupView(view);
    }

    @Override
    public void takeViewWithPermissionsKnown(DiscoverContract.View view) {
        arePermissionsKnown = true;
        setupView(view);
    }

    private void setupView(DiscoverContract.View view) {
        this.view = view;
        // The stored filter is re-read on every attach, so changes saved to the repository while
        // the view was detached take effect here.
        filter = repository.getRoutesFilter();
        if (arePermissionsKnown) {
            requestLoadingRoutes();
        }
    }

    private void requestLoadingRoutes() {
        // Everything runs inside the location callback, so the flags, the view setup and all loads
        // wait for the location answer; a null location only skips the nearby section.
        LocationProvider.get().getCurrentLocation(location -> {
            showCycling = filter.bicycleTypes().contains("cycling");
            // Road bike also needs the has_road_bike resource flag. Example: types {cycling,
            // mountainbike} with non-empty mountainbike difficulties and empty single trail
            // difficulties give cycling true, roadbike false, mountainbike true and singletrail
            // false.
            showRoadbike = RadlkarteApplication.get().getResources().getBoolean(R.bool.has_road_bike)
                    && filter.bicycleTypes().contains("roadbike");
            // Mountain bike and single trail both depend on the "mountainbike" type and are told
            // apart by which difficulty set is non-empty, so that one type can enable both
            // sections or neither.
            showMountainbike = filter.bicycleTypes().contains("mountainbike")
                    && !filter.mountainbikeDifficulties().isEmpty();
            showSingletrail = filter.bicycleTypes().contains("mountainbike")
                    && !filter.singleTrailDifficulties().isEmpty();

            if (view != null) {
                // The first argument tells the view whether the nearby section will be loaded; the
                // view gets this before any result arrives.
                view.setupView(location != null, showCycling, showRoadbike,
                        showMountainbike, showSingletrail);
            }
            if (location != null) {
                loadNearbyList(location);
            }
            if (showCycling) {
                loadCyclingList();
            }
            if (showRoadbike) {
                loadRoadbikeList();
            }
            if (showMountainbike) {
                loadMountainbikeList();
            }
            if (showSingletrail) {
                loadSingletrailList();
            }
        });
    }

    private void loadNearbyList() {
        // Used by reloadList; requestLoadingRoutes instead passes the location it already holds to
        // the overload below.
        LocationProvider.get().getCurrentLocation(this::loadNearbyList);
    }

    /**
     * Only the nearby section uses the live device location, and its distanceFilter call passes
     * true where the category sections pass false.
     */
    private void loadNearbyList(Location currentDeviceLocation) {
        if (view == null) {
            return;
        }
        // Cancels any earlier nearby request before a new one is started and stored.
        if (nearbyUsecase != null) {
            nearbyUsecase.cancel(true);
        }
        view.showProgress(1, true);

        try {
            // The query for section 1 comes from filter.toString(1, true, null), combined with the
            // distance filter around the device.
            nearbyUsecase = UseCaseHandler.getInstance().execute(new LoadRoutes(),
                    new LoadRoutes.RequestValues(filter.toString(1, true, null), filter.distanceFilter(currentDeviceLocation, true), 0, MAX_ROUTES_TO_LOAD, false),
                    new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {
                        @Override
                        public void onSuccess(LoadRoutes.ResponseValues response) {
                            // The callback can fire after dropView, so this check keeps it away
                            // from a detached view.
                            if (view == null) {
                                return;
                            }
                            view.showProgress(1, false);
                            // An empty result shows the section's empty state rather than an empty
                            // list.
                            if (response.routes().isEmpty()) {
                                view.showEmptyView(1);
                            } else {
                                view.setListData(1, getAdapterItems(response.routes(), 1));
                            }
                            // Clearing the handle means no nearby request is pending, so the next
                            // reload or dropView skips the cancel.
                            nearbyUsecase = null;
                        }

                        @Override
                        public void onError(LoadRoutes.ResponseValues response) {
                            if (view == null) {
                                return;
                            }
                            view.showProgress(1, false);
                            view.showLoadingError(1);
                            nearbyUsecase = null;
                        }
                    });
        } catch (RejectedExecutionException e) {
            // A rejected submission is reported like a failed load, so the progress indicator for
            // the section is still turned off.
            if (view == null) {
                return;
            }
            view.showProgress(1, false);
            view.showLoadingError(1);
            nearbyUsecase = null;
        }
    }

    /**
     * Category sections are centred on the last known location and fall back to the app city
     * centre when none exists. The result is shown only if showCycling is still set when it
     * arrives.
     */
    private void loadCyclingList() {
        if (view == null) {
            return;
        }
        if (cyclingUseCase != null) {
            cyclingUseCase.cancel(true);
        }
        view.showProgress(2, true);

        try {
            Location location;
            if (LocationProvider.get().getLastLocation() != null) {
                location = LocationProvider.get().getLastLocation();
            } else {
                // The Location constructor needs a provider name; only the coordinates copied from
                // the city centre are used afterwards.
                location = new Location("loc");
                location.setLatitude(AppCityMapboxHelper.APP_CITY_CENTER.getLatitude());
                location.setLongitude(AppCityMapboxHelper.APP_CITY_CENTER.getLongitude());
            }
            cyclingUseCase = UseCaseHandler.getInstance().
                    execute(new LoadRoutes(), new LoadRoutes.RequestValues(filter.toString(2, true, null), filter.distanceFilter(location, false), 0, MAX_ROUTES_TO_LOAD, false), new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {
                @Override
                public void onSuccess(LoadRoutes.ResponseValues response) {
                    if (view == null) {
                        return;
                    }
                    view.showProgress(2, false);
                    // The flag is read when the result arrives, not when the request started, so
                    // progress always stops but a section switched off meanwhile stays unfilled.
                    if (showCycling) {
                        if (response.routes().isEmpty()) {
                            view.showEmptyView(2);
                        } else {
                            view.setListData(2, getAdapterItems(response.routes(), 2));
                        }
                    }
                }

                @Override
                public void onError(LoadRoutes.ResponseValues response) {
                    if (view == null) {
                        return;
                    }
                    view.showProgress(2, false);
                    if (showCycling) {
                        view.showLoadingError(2);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (view == null) {
                return;
            }
            view.showProgress(2, false);
            if (showCycling) {
                view.showLoadingError(2);
            }
        }
    }

    /**
     * Same flow as loadCyclingList, with section number 3 and showRoadbike as the display gate.
     */
    private void loadRoadbikeList() {
        if (view == null) {
            return;
        }
        if (roadbikeUseCase != null) {
            roadbikeUseCase.cancel(true);
        }
        view.showProgress(3, true);

        try {
            Location location;
            if (LocationProvider.get().getLastLocation() != null) {
                location = LocationProvider.get().getLastLocation();
            } else {
                location = new Location("loc");
                location.setLatitude(AppCityMapboxHelper.APP_CITY_CENTER.getLatitude());
                location.setLongitude(AppCityMapboxHelper.APP_CITY_CENTER.getLongitude());
            }
            roadbikeUseCase = UseCaseHandler.getInstance().execute(new LoadRoutes(),
                    new LoadRoutes.RequestValues(filter.toString(3, true, null), filter.distanceFilter(location, false), 0, MAX_ROUTES_TO_LOAD, false),
                    new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {
                        @Override
                        public void onSuccess(LoadRoutes.ResponseValues response) {
                            if (view == null) {
                                return;
                            }
                            view.showProgress(3, false);
                            if (showRoadbike) {
                                if (response.routes().isEmpty()) {
                                    view.showEmptyView(3);
                                } else {
                                    view.setListData(3, getAdapterItems(response.routes(), 3));
                                }
                            }
                        }

                        @Override
                        public void onError(LoadRoutes.ResponseValues response) {
                            if (view == null) {
                                return;
                            }
                            view.showProgress(3, false);
                            if (showRoadbike) {
                                view.showLoadingError(3);
                            }
                        }
                    });
        } catch (RejectedExecutionException e) {
            if (view == null) {
                return;
            }
            view.showProgress(3, false);
            if (showRoadbike) {
                view.showLoadingError(3);
            }
        }
    }

    /**
     * Same flow as loadCyclingList, with section number 4 and showMountainbike as the display
     * gate.
     */
    private void loadMountainbikeList() {
        if (view == null) {
            return;
        }
        if (mountainbikeUseCase != null) {
            mountainbikeUseCase.cancel(true);
        }
        view.showProgress(4, true);

        try {
            Location location;
            if (LocationProvider.get().getLastLocation() != null) {
                location = LocationProvider.get().getLastLocation();
            } else {
                location = new Location("loc");
                location.setLatitude(AppCityMapboxHelper.APP_CITY_CENTER.getLatitude());
                location.setLongitude(AppCityMapboxHelper.APP_CITY_CENTER.getLongitude());
            }
            mountainbikeUseCase = UseCaseHandler.getInstance().
                    execute(new LoadRoutes(), new LoadRoutes.RequestValues(filter.toString(4, true, null), filter.distanceFilter(location, false), 0, MAX_ROUTES_TO_LOAD, false), new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {
                @Override
                public void onSuccess(LoadRoutes.ResponseValues response) {
                    if (view == null) {
                        return;
                    }
                    view.showProgress(4, false);
                    if (showMountainbike) {
                        if (response.routes().isEmpty()) {
                            view.showEmptyView(4);
                        } else {
                            view.setListData(4, getAdapterItems(response.routes(), 4));
                        }
                    }
                }

                @Override
                public void onError(LoadRoutes.ResponseValues response) {
                    if (view == null) {
                        return;
                    }
                    view.showProgress(4, false);
                    if (showMountainbike) {
                        view.showLoadingError(4);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (view == null) {
                return;
            }
            view.showProgress(4, false);
            if (showMountainbike) {
                view.showLoadingError(4);
            }
        }
    }

    /**
     * Same flow as loadCyclingList, with section number 5 and showSingletrail as the display gate.
     */
    private void loadSingletrailList() {
        if (view == null) {
            return;
        }
        if (singletrailUseCase != null) {
            singletrailUseCase.cancel(true);
        }
        view.showProgress(5, true);

        try {
            Location location;
            if (LocationProvider.get().getLastLocation() != null) {
                location = LocationProvider.get().getLastLocation();
            } else {
                location = new Location("loc");
                location.setLatitude(AppCityMapboxHelper.APP_CITY_CENTER.getLatitude());
                location.setLongitude(AppCityMapboxHelper.APP_CITY_CENTER.getLongitude());
            }
            singletrailUseCase = UseCaseHandler.getInstance().
                    execute(new LoadRoutes(), new LoadRoutes.RequestValues(filter.toString(5, true, null), filter.distanceFilter(location, false), 0, MAX_ROUTES_TO_LOAD, false), new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {
                @Override
                public void onSuccess(LoadRoutes.ResponseValues response) {
                    if (view == null) {
                        return;
                    }
                    view.showProgress(5, false);
                    if (showSingletrail) {
                        if (response.routes().isEmpty()) {
                            view.showEmptyView(5);
                        } else {
                            view.setListData(5, getAdapterItems(response.routes(), 5));
                        }
                    }
                }

                @Override
                public void onError(LoadRoutes.ResponseValues response) {
                    if (view == null) {
                        return;
                    }
                    view.showProgress(5, false);
                    if (showSingletrail) {
                        view.showLoadingError(5);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (view == null) {
                return;
            }
            view.showProgress(5, false);
            if (showSingletrail) {
                view.showLoadingError(5);
            }
        }
    }

    /**
     * Turns routes into adapter items by their category code; a route whose category matches none
     * of the codes checked below is left out, so the result can be shorter than the input. Each
     * item gets the route's distance and its preview image URL.
     */
    private List<RouteAdapterItem> getAdapterItems(List<Route> routes, int listType) {
        List<RouteAdapterItem> routeAdapterItems = new ArrayList<>();
        RouteProperty property;
        for (int i = 0; i < routes.size(); i++) {
            property = routes.get(i).routeProperties();
            // The branches are tested from top to bottom, and the first match decides the item
            // type.
            if (property.category().equals("5019")
                    || property.category().equals("5999")) {
                // Distance is the route's distMeter when present; otherwise it is computed from
                // the user to the route's start position.
                routeAdapterItems.add(new RouteAdapterItemCycling(
                        1,
                        property.distMeter() != null ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property));
            } else if (property.category().equals("5020")
                    || property.category().equals("5021")) {
                routeAdapterItems.add(new RouteAdapterItemMountainbike(
                        1,
                        property.distMeter() != null ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property));
            } else if (property.category().equals("5022")
                    || property.category().equals("5999")) {
                routeAdapterItems.add(new RouteAdapterItemRoadbike(
                        1,
                        property.distMeter() != null ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property));
            }
        }
        return routeAdapterItems;
    }

    /**
     * Starts one CheckOfflineRoute per item. Each completion, success or error, sets the item's
     * offline flag and asks an attached view to refresh that section.
     */
    private void checkOfflineForRoutes(List<RouteAdapterItem> allItems, int listType) {
        for (RouteAdapterItem adapterItem : allItems) {
            UseCaseHandler.getInstance().execute(new CheckOfflineRoute(), new CheckOfflineRoute.RequestValues(adapterItem.id()), new UseCase.UseCaseCallback<CheckOfflineRoute.ResponseValues>() {
                @Override
                public void onSuccess(CheckOfflineRoute.ResponseValues response) {
                    adapterItem.setOffline(true);
                    if (view != null) {
                        view.updateListData(listType);
                    }
                }

                @Override
                public void onError(CheckOfflineRoute.ResponseValues response) {
                    adapterItem.setOffline(true);
                    if (view != null) {
                        view.updateListData(listType);
                    }
                }
            });
        }
    }

    @Override
    public void dropView() {
        // The view is cleared before the cancels, so any callback that runs during or after them
        // finds null and returns. Each cancel passes true, which allows a running task to be
        // interrupted.
        view = null;
        if (nearbyUsecase != null) {
            nearbyUsecase.cancel(true);
        }
        if (cyclingUseCase != null) {
            cyclingUseCase.cancel(true);
        }
        if (roadbikeUseCase != null) {
            roadbikeUseCase.cancel(true);
        }
        if (mountainbikeUseCase != null) {
            mountainbikeUseCase.cancel(true);
        }
        if (singletrailUseCase != null) {
            singletrailUseCase.cancel(true);
        }
    }
}
