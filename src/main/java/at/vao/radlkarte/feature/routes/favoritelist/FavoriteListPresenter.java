/*
 * Loads route favorites and then location favorites into one shared list, and hands the combined
 * result to the attached view. loadFavorites clears the list and starts the route query. That
 * query's callback starts the location query whether it succeeds or fails. Only the location
 * callback hides the progress indicator and reports loaded, empty or error. takeView attaches the
 * view and triggers a load; dropView detaches it and cancels both pending queries, so later
 * callbacks find a null view and return early. Clicks on favorites open map or route detail
 * screens through the navigator.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import android.os.Bundle;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.application.RadlkarteUiNavigator;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.domain.favorite.LoadFavorites;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;
import at.vao.radlkarte.feature.discover.RouteAdapterItemCycling;
import at.vao.radlkarte.feature.discover.RouteAdapterItemMountainbike;
import at.vao.radlkarte.feature.discover.RouteAdapterItemRoadbike;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;

import com.google.gson.Gson;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class FavoriteListPresenter implements FavoriteListContract.Presenter {

    /**
     * Format template for a route's preview image URL; its single %s takes the route's object id.
     */
    private static final String ROUTE_DETAIL_IMAGE_URL =
            "https://rad-db.gip.gv.at/api/v4/route_description_preview_image/%s.jpg";

    private final RadlkarteUiNavigator navigator;

    /**
     * Route items are added first, then location items, during one load. The list is cleared at
     * the start of each load, so repeated loads do not duplicate entries.
     */
    private final List<FavoriteAdapterItem> favorites = new ArrayList<>();
    private FavoriteListContract.View view;
    /**
     * Handles of the in-flight queries, kept so that a new load or dropView can cancel them.
     */
    private Future routeFavoritesUseCase;
    private Future locationFavoritesUseCase;
    /**
     * Set by the first location click and reset only in takeView, so repeated taps start just one
     * map screen.
     */
    private boolean favoriteClicked = false;

    public FavoriteListPresenter(RadlkarteUiNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void loadFavorites() {
        // With no view attached, nothing could show the result, so no load starts.
        if (view == null) {
            return;
        }

        view.showProgress(true);
        favorites.clear();

        loadRouteFavorites();
    }

    private void loadRouteFavorites() {
        // Cancels an earlier route query that is still running, so its callback does not add a
        // second batch to the list.
        if (routeFavoritesUseCase != null) {
            routeFavoritesUseCase.cancel(true);
        }

        // The false request flag asks for route favorites; the true flag in loadLocationFavorites
        // asks for locations.
        routeFavoritesUseCase = UseCaseHandler.getInstance().execute(new LoadFavorites(), new LoadFavorites.RequestValues(false), new UseCase.UseCaseCallback<LoadFavorites.ResponseValues>() {
            @Override
            public void onSuccess(LoadFavorites.ResponseValues response) {
                List<RouteAdapterItem> items = getAdapterItemsFromDetails(response.routeFavorites());

                for (RouteAdapterItem item : items) {
                    favorites.add(new FavoriteRouteAdapterItem(item));
                }

                loadLocationFavorites();
            }

            @Override
            public void onError(LoadFavorites.ResponseValues response) {
                // A failed route query is not reported to the view; the load goes on, so the user
                // sees the location favorites alone.
                loadLocationFavorites();
            }
        });
    }

    /**
     * Turns each route detail into the adapter item type for its category, passing the detail's
     * graph data and a preview image URL built from the object id. A detail whose category matches
     * none of the branches is left out, so the result can be shorter than the input. The first
     * constructor argument is always 0.
     */
    private List<RouteAdapterItem> getAdapterItemsFromDetails(List<RouteDetail> details) {
        List<RouteAdapterItem> items = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            RouteProperty property = details.get(i).routeDetail();
            RouteAdapterItem item;
            // Each branch uses the metre distance if present; otherwise it uses the value
            // distanceToUser returns for the route's start position.
            if (property.category().equals("5019") || property.category().equals("5999")) {
                // rad
                item = new RouteAdapterItemCycling(0,
                        ((property.distMeter() != null) ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition())),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property,
                        details.get(i).graphData());
                items.add(item);
            } else if (property.category().equals("5020") || property.category().equals("5021")) {
                // mtb
                item = new RouteAdapterItemMountainbike(0,
                        ((property.distMeter() != null) ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition())),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property,
                        details.get(i).graphData());
                items.add(item);
            } else if (property.category().equals("5022") || property.category().equals("5999")) {
                // roadbike
                item = new RouteAdapterItemRoadbike(0,
                        (property.distMeter() != null ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition())),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property,
                        details.get(i).graphData());
                items.add(item);
            }
        }

        return items;
    }

    private void loadLocationFavorites() {
        if (locationFavoritesUseCase != null) {
            locationFavoritesUseCase.cancel(true);
        }

        locationFavoritesUseCase = UseCaseHandler.getInstance().execute(new LoadFavorites(), new LoadFavorites.RequestValues(true), new UseCase.UseCaseCallback<LoadFavorites.ResponseValues>() {
            @Override
            public void onSuccess(LoadFavorites.ResponseValues response) {
                // Location items are appended after the route items already collected, so routes
                // always come first in the list.
                for (Location location : response.locationFavorites()) {
                    favorites.add(new FavoriteLocationAdapterItem(location));
                }

                // The view may have been dropped while the query ran; the list is still filled,
                // but nothing is shown.
                if (view == null) {
                    return;
                }

                view.showProgress(false);

                // The list is empty only when neither query added anything, for example when the
                // route query failed and no locations came back.
                if (favorites.isEmpty()) {
                    view.favoritesEmpty();
                } else {
                    view.favoritesLoaded(favorites);
                }
            }

            @Override
            public void onError(LoadFavorites.ResponseValues response) {
                if (view == null) {
                    return;
                }

                view.showProgress(false);
                response.errorCode();
                // Any location query failure is shown as a loading error, even when route
                // favorites were already collected.
                view.favoritesLoadingError();
            }
        });
    }

    @Override
    public void clickedLocationFavorite(Location location) {
        // Only the first location click after takeView navigates; later clicks do nothing until
        // the view is taken again.
        if (!favoriteClicked) {
            favoriteClicked = true;
            Bundle bundle = new Bundle();
            // The has_route_support resource flag picks the route-capable map screen; both
            // branches pass the location under the same key.
            if (RadlkarteApplication.get().getResources().getBoolean(R.bool.has_route_support)) {
                bundle.putSerializable("key-location", location);
                navigator.startActivity(RouteMapActivity.class, bundle);
            } else {
                bundle.putSerializable("key-location", location);
                navigator.startActivity(MapActivity.class, bundle);
            }
        }
    }

    @Override
    public void clickedRouteFavorite(RouteAdapterItem route) {
        Bundle bundle = new Bundle();
        // The route is passed to the detail screen as a JSON string under the "route" key. Route
        // clicks are not limited by favoriteClicked.
        bundle.putString("route", new Gson().toJson(route.route()));
        navigator.startActivity(RouteDetailActivity.class, bundle);
    }

    @Override
    public void takeView(FavoriteListContract.View view) {
        this.view = view;
        // Re-enables location clicks each time a view is attached, then reloads the favorites from
        // scratch.
        favoriteClicked = false;

        loadFavorites();
    }

    @Override
    public void dropView() {
        // The view is cleared before the cancels, so callbacks still queued return early.
        this.view = null;

        if (routeFavoritesUseCase != null) {
            routeFavoritesUseCase.cancel(true);
        }

        if (locationFavoritesUseCase != null) {
            locationFavoritesUseCase.cancel(true);
        }
    }
}
