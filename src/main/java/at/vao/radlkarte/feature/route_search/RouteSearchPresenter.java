/*
 * Drives a route search screen: a query of three or more characters either searches routes by name
 * directly or first resolves it to a place and then loads the routes around that place, turning
 * the results into list items for the attached view. The running search's Future is kept in one
 * field, so a new query, a switch of mode or dropping the view cancels it. Every callback checks
 * the view first, because results can arrive after dropView. Choosing an item loads the full route
 * and opens the detail screen with its properties.
 */
package at.vao.radlkarte.feature.route_search;

import android.os.Bundle;
import android.util.Log;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.application.RadlkarteUiNavigator;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.map.SearchLocationByName;
import at.vao.radlkarte.domain.routes.LoadRoute;
import at.vao.radlkarte.domain.routes.LoadRoutes;
import at.vao.radlkarte.domain.routes.SearchRoute;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;
import at.vao.radlkarte.feature.discover.RouteAdapterItemCycling;
import at.vao.radlkarte.feature.discover.RouteAdapterItemMountainbike;
import at.vao.radlkarte.feature.discover.RouteAdapterItemRoadbike;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;

import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class RouteSearchPresenter implements RouteSearchContract.Presenter {
    private final RadlkarteUiNavigator navigator;
    /**
     * Shared filter taken from the application repository once, at construction; its settings
     * shape the location-based route request.
     */
    private final RouteFilter filter;
    private RouteSearchContract.View view;
    /**
     * Chooses the search path in loadProposals; starts true, so name search is the default until
     * searchByName(false) is called.
     */
    private boolean searchByName = true;
    /**
     * Handle of the running search, replaced at each stage so that cancel reaches whichever
     * request is current; null until the first search starts.
     */
    private Future routeSearch;

    private static final String TAG = "RouteSearchPresenter";
    /**
     * Format template with one %s slot, filled with a route's object id to build the address of
     * its preview image.
     */
    private static final String ROUTE_DETAIL_IMAGE_URL = "https://rad-db.gip.gv.at/api/v4/route_description_preview_image/%s.jpg";

    /**
     * Reads the filter through the application singleton, so the application must be set up before
     * this presenter is built.
     */
    public RouteSearchPresenter(RadlkarteUiNavigator navigator) {
        filter = RadlkarteApplication.get().repository().getRoutesFilter();
        this.navigator = navigator;
    }

    @Override
    public void loadProposals(String query) {
        // Cancelling before the length check means that shortening the query below three
        // characters also stops a pending search.
        if (routeSearch != null) {
            routeSearch.cancel(true);
        }

        // The query must not be null, since its length is read; for example "ab" hides the
        // proposals, while "abc" starts a search.
        if (query.length() >= 3) {
            if (view == null) return;
            view.showProgress(true);

            if (searchByName) {
                searchRoutesByName(query);
            } else {
                searchRoutesByLocation(query);
            }
        } else {
            if (view == null) return;
            view.hideProposals();
        }
    }

    /**
     * Two-stage search: resolves the query to places, takes the coordinates of the first match,
     * then loads the routes the shared filter allows around that point. The second request is
     * stored in routeSearch, so a later cancel reaches the route load rather than the place lookup
     * that has already finished.
     */
    private void searchRoutesByLocation(String query) {
        routeSearch = UseCaseHandler.getInstance().execute(new SearchLocationByName(), new SearchLocationByName.RequestValues(query,"A",1,null,null), new UseCase.UseCaseCallback<SearchLocationByName.ResponseValues>() {
            @Override
            public void onSuccess(SearchLocationByName.ResponseValues response) {
                // A missing result object or an empty place list ends in the empty view, and no
                // second request is made.
                if(response.searchLocation()!=null && !response.searchLocation().stopOrCoordLocations().isEmpty()){
                    // das erste Ergebnis nehmen
                    Location res = (Location)response.searchLocation().stopOrCoordLocations().get(0);
                    // The Android Location exists only to carry the coordinates into the filter's
                    // distance restriction; its provider name is just a label.
                    android.location.Location temp = new android.location.Location("searchedLoc");
                    temp.setLatitude(res.latitude());
                    temp.setLongitude(res.longitude());
                    // Passes fixed arguments together with the filter's query string and a
                    // distance restriction built around the place created above.
                    routeSearch = UseCaseHandler.getInstance().execute(new LoadRoutes(), new LoadRoutes.RequestValues(filter.toString(1,true,null),filter.distanceFilter(temp,15), 0, 9999, false), new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {

                        @Override
                        public void onSuccess(LoadRoutes.ResponseValues response) {
                            if (view == null) return;

                            view.showProgress(false);
                            List<RouteAdapterItem> adapterItems = getAdapterItems(response.routes());
                            // An empty list can also come from routes whose category matches no
                            // branch in getAdapterItems, not only from an empty response.
                            if (adapterItems.isEmpty()) {
                                view.showEmptyView();
                            } else {
                                view.updateProposals(adapterItems);
                            }
                        }

                        @Override
                        public void onError(LoadRoutes.ResponseValues response) {
                            if (view == null) return;

                            view.showProgress(false);
                            Log.v(TAG, "[searchRouteByLocation] failed to find routes for location");
                            view.showLoadingError();
                        }
                    });
                }
                else {
                    if (view == null) return;
                    view.showProgress(false);
                    view.showEmptyView();
                }

            }

            @Override
            public void onError(SearchLocationByName.ResponseValues response) {
                if (view == null) return;

                view.showProgress(false);
                Log.v(TAG, "[searchRouteByLocation] failed to find a location");
                view.showLoadingError();
            }
        });

    }

    /**
     * Single-stage search: the query goes straight to the route search, and the results follow the
     * same path into adapter items as the location search.
     */
    private void searchRoutesByName(String query) {
        routeSearch = UseCaseHandler.getInstance().execute(new SearchRoute(), new SearchRoute.RequestValues(query), new UseCase.UseCaseCallback<SearchRoute.ResponseValues>() {

            @Override
            public void onSuccess(SearchRoute.ResponseValues response) {
                if (view == null) return;

                view.showProgress(false);
                List<RouteAdapterItem> adapterItems = getAdapterItems(response.routes());
                if (adapterItems.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.updateProposals(adapterItems);
                }
            }

            @Override
            public void onError(SearchRoute.ResponseValues response) {
                if (view == null) return;

                view.showProgress(false);
                Log.v(TAG, "[searchRouteByName] failed");
                view.showLoadingError();
            }
        });
    }

    /**
     * Maps each route to a list item by its category code. The branches are tested in order and
     * the first match decides the item type; routes whose code matches none of them are left out.
     * The distance is the route's stored distMeter, or, when that is null, the distance from the
     * user to the route's start position. The image address is the template filled with the
     * route's object id.
     */
    private List<RouteAdapterItem> getAdapterItems(List<Route> routes) {
        List<RouteAdapterItem> items = new ArrayList<>();

        for (int i = 0; i < routes.size(); i++) {
            RouteProperty properties = routes.get(i).routeProperties();

            // category() must not be null here, because equals is called on it.
            if (properties.category().equals("5019") || properties.category().equals("5999")) {
                items.add(new RouteAdapterItemCycling(0, properties.distMeter() != null ? properties.distMeter() : new Distance().util().distanceToUser(properties.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, properties.objectId()), properties));
            } else if (properties.category().equals("5020") || properties.category().equals("5021")) {
                items.add(new RouteAdapterItemMountainbike(0, properties.distMeter() != null ? properties.distMeter() : new Distance().util().distanceToUser(properties.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, properties.objectId()), properties));
            } else if (properties.category().equals("5022") || properties.category().equals("5999")) {
                items.add(new RouteAdapterItemRoadbike(0, properties.distMeter() != null ? properties.distMeter() : new Distance().util().distanceToUser(properties.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, properties.objectId()), properties));
            }
        }

        return items;
    }

    @Override
    public void routeSelected(RouteAdapterItem route) {
        if (view == null) return;
        view.showProgress(true);
        // Loads the full route by id and type, and on success opens the detail screen with the
        // route's properties under the key "route". Its Future isn't stored, so dropView and
        // searchByName don't cancel it; the view checks in the callbacks cover a view that has
        // been dropped.
        UseCaseHandler.getInstance().execute(new LoadRoute(), new LoadRoute.RequestValues(route.id(), route.route().routeType()), new UseCase.UseCaseCallback<LoadRoute.ResponseValues>() {
            @Override
            public void onSuccess(LoadRoute.ResponseValues response) {
                if (view == null) return;

                view.showProgress(false);
                Bundle routeDetail = new Bundle();
                // putSerializable requires RouteProperty to be Serializable, and the detail screen
                // has to read this same key.
                routeDetail.putSerializable("route", response.route().routeProperties());
                navigator.startActivity(RouteDetailActivity.class,routeDetail);
            }

            @Override
            public void onError(LoadRoute.ResponseValues response) {
                if (view == null) return;

                view.showProgress(false);
                view.openRouteDetailError();
            }
        });
    }

    @Override
    public void searchByName(boolean searchByName) {
        // Only switches the mode and cancels the running search; the current query isn't run
        // again, so results for the new mode appear with the next loadProposals call.
        this.searchByName = searchByName;

        if (routeSearch != null) {
            routeSearch.cancel(true);
        }
    }

    @Override
    public void takeView(RouteSearchContract.View view) {
        this.view = view;
    }

    @Override
    public void dropView() {
        // Clearing the view first makes any late callback return early; the cancel then stops the
        // running search.
        this.view = null;

        if (routeSearch != null) {
            routeSearch.cancel(true);
        }
    }
}
