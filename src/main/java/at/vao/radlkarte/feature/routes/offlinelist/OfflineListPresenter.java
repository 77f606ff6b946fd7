/*
 * Loads stored routes first and then stored trips through the use case handler, collecting both
 * into one list that goes to the view once both loads finish. Route rows keep their RouteDetail so
 * a tap can open the detail screen, while trip rows keep only their id for the map screen.
 * Deleting removes the downloaded map first and, only if that succeeds, the database entry, then
 * drops the row from the list and the view. The view is null between dropView and the next
 * takeView; callbacks then still update the list but skip or log the view call.
 */
package at.vao.radlkarte.feature.routes.offlinelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.DurationConverter;
import at.vao.radlkarte.common.OfflineHelper;
import at.vao.radlkarte.common.RouteGraphDataHolder;
import at.vao.radlkarte.data.db.DbOfflineRouteEntity;
import at.vao.radlkarte.data.db.DbOfflineTripEntity;
import at.vao.radlkarte.domain.interfaces.GisRoute;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.domain.offline.LoadOfflineRouteList;
import at.vao.radlkarte.domain.offline.LoadOfflineTripList;
import at.vao.radlkarte.domain.offline.RemoveOfflineRoute;
import at.vao.radlkarte.domain.offline.RemoveOfflineTrip;
import at.vao.radlkarte.feature.map.BaseMapActivity;
import at.vao.radlkarte.feature.map.MapActivity;
import at.vao.radlkarte.feature.map.RouteMapActivity;
import at.vao.radlkarte.feature.routedetail.RouteDetailActivity;

import com.google.gson.Gson;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the routes and trips saved offline, opens them and deletes them together with their map.
 */
public class OfflineListPresenter implements OfflineListContract.Presenter {

    private static final String TAG = "OfflineListPresenter";

    /**
     * Filled in two steps, routes then trips, and cleared at the start of each successful route
     * load; the view receives this same list object.
     */
    private final List<OfflineListData> offlineList = new ArrayList<>();
    private OfflineListContract.View view;

    private void loadOfflineRoutes() {
        UseCaseHandler.getInstance().execute(new LoadOfflineRouteList(), new LoadOfflineRouteList.RequestValues(), new UseCase.UseCaseCallback<LoadOfflineRouteList.ResponseValues>() {
            @Override
            public void onSuccess(LoadOfflineRouteList.ResponseValues response) {
                // Clearing only on success keeps the previous rows when the route load fails.
                offlineList.clear();
                for (RouteDetail route : response.routes()) {
                    offlineList.add(routeToListData(route));
                }
                // Trips follow the routes in the list.
                loadOfflineTrips();
            }

            // A failed route load ends the chain, so trips are not loaded either.
            @Override
            public void onError(LoadOfflineRouteList.ResponseValues response) {
                if (view == null) {
                    Log.e(TAG, "[LoadOfflineRouteList.onError] view is null.");
                    return;
                }
                view.showListLoadingError();
            }
        });
    }

    private void loadOfflineTrips() {
        UseCaseHandler.getInstance().execute(new LoadOfflineTripList(), new LoadOfflineTripList.RequestValues(), new UseCase.UseCaseCallback<LoadOfflineTripList.ResponseValues>() {
            @Override
            public void onSuccess(LoadOfflineTripList.ResponseValues response) {
                for (Trip trip : response.trips) {
                    offlineList.add(tripToListData(trip));
                }
                // A missing view is not logged here; the collected list is kept, but the next
                // takeView rebuilds it from scratch.
                if (view == null) {
                    return;
                }
                // Empty only when both loads returned nothing: 0 routes and 0 trips shows the
                // empty view, while 0 routes and 1 trip shows a one-row list.
                if (offlineList.isEmpty()) {
                    view.offlineListEmpty();
                } else {
                    view.setListData(offlineList);
                }
            }

            @Override
            public void onError(LoadOfflineTripList.ResponseValues response) {
                if (view == null) {
                    Log.e(TAG, "[LoadOfflineTripList.onError] view is null.");
                    return;
                }
                view.showListLoadingError();
            }
        });
    }

    /**
     * Size and time are read only from database entities; any other RouteDetail shows 0 for both.
     * The length is rounded before formatting, while trip distances are formatted unrounded.
     */
    private OfflineListData routeToListData(RouteDetail route) {
        RouteProperty property = route.routeDetail();
        long size = 0L;
        long time = 0L;
        if (route instanceof DbOfflineRouteEntity) {
            size = ((DbOfflineRouteEntity) route).downloadSize();
            time = ((DbOfflineRouteEntity) route).downloadTime();
        }
        return new OfflineListData(route.uniqueId(),
                property.title(null),
                property.category(),
                new Distance().util().formatAndCluster(Math.round(property.length())),
                property.displayTravelTime(),
                size, time, route);
    }

    /**
     * Distance and duration come from the first leg, the one the planning screen shows.
     */
    private OfflineListData tripToListData(Trip trip) {
        String title = null;
        String category = null;
        long size = 0L;
        long time = 0L;
        // Name, category, size and time exist only on the database entity; for other Trip types
        // they stay null or 0.
        if (trip instanceof DbOfflineTripEntity) {
            DbOfflineTripEntity offlineTrip = (DbOfflineTripEntity) trip;
            title = offlineTrip.getRouteName();
            category = offlineTrip.getRouteCategory();
            size = offlineTrip.getDownloadSize();
            time = offlineTrip.getDownloadTime();
        }

        String distance = null;
        String duration = null;
        GisRoute gisRoute = null;
        // Walks to the first leg of the first trip info, checking the info list, its leg list and
        // that there are legs; for example, a trip with an empty tripInfo list keeps distance and
        // duration null.
        if (trip.tripInfo() != null && !trip.tripInfo().isEmpty() && trip.tripInfo().get(0).leglist() != null
                && !trip.tripInfo().get(0).leglist().legs().isEmpty()) {
            gisRoute = trip.tripInfo().get(0).leglist().legs().get(0).gisRoute();
        }
        if (gisRoute != null) {
            if (gisRoute.distance() != null) {
                distance = new Distance().util().formatAndCluster(gisRoute.distance());
            }
            // A null or empty duration string is skipped rather than passed to the converter.
            if (!TextUtils.isEmpty(gisRoute.duration())) {
                duration = DurationConverter.getDurationFromServerDuration(gisRoute.duration());
            }
        }
        return new OfflineListData(trip.uniqueId(), title, category, distance, duration, size, time, null);
    }

    /**
     * A route opens its detail screen with the stored graph data. A trip opens the planning screen,
     * which loads it by its id.
     */
    @Override
    public void onItemClick(OfflineListData item) {
        Bundle bundle = new Bundle();
        // A trip row has a null route, so only the else branch may call item.route().
        if (item.isTrip()) {
            bundle.putString(BaseMapActivity.KEY_TRIP_ID, item.uniqueId());
            // The boolean resource has_route_support selects which map screen receives the trip
            // id.
            if (RadlkarteApplication.get().getResources().getBoolean(R.bool.has_route_support)) {
                RadlkarteApplication.get().navigator().startActivity(RouteMapActivity.class, bundle);
            } else {
                RadlkarteApplication.get().navigator().startActivity(MapActivity.class, bundle);
            }
        } else {
            // The graph data goes through the static holder rather than the bundle, so it is set
            // before the activity is started; the route detail itself travels as JSON under the
            // key route.
            RouteGraphDataHolder.setData(item.route().graphData());
            bundle.putString("route", new Gson().toJson(item.route().routeDetail()));
            RadlkarteApplication.get().navigator().startActivity(RouteDetailActivity.class, bundle);
        }
    }

    /**
     * The map is deleted first, then the stored route or trip. The row goes once both are gone.
     */
    @Override
    public void deleteItem(OfflineListData item) {
        // The callback receives success as a boolean and must return a value, hence the null.
        OfflineHelper.INSTANCE.deleteMap(item.uniqueId(), success -> {
            // On a failed map delete the database entry is kept, so the row stays and the delete
            // can be tried again.
            if (success) {
                removeFromDb(item);
            } else if (view == null) {
                Log.e(TAG, "[delete.onError] view is null.");
            } else {
                view.showDeleteError();
            }
            return null;
        });
    }

    /**
     * Trips and routes use separate remove use cases keyed by the row's uniqueId; both success
     * paths end in removed.
     */
    private void removeFromDb(OfflineListData item) {
        if (item.isTrip()) {
            UseCaseHandler.getInstance().execute(new RemoveOfflineTrip(), new RemoveOfflineTrip.RequestValues(item.uniqueId()), new UseCase.UseCaseCallback<RemoveOfflineTrip.ResponseValues>() {
                @Override
                public void onSuccess(RemoveOfflineTrip.ResponseValues response) {
                    removed(item);
                }

                @Override
                public void onError(RemoveOfflineTrip.ResponseValues response) {
                    // Here the map is already gone but the stored entry remains; the user only
                    // sees the delete error.
                    if (view != null) {
                        view.showDeleteError();
                    }
                }
            });
        } else {
            UseCaseHandler.getInstance().execute(new RemoveOfflineRoute(), new RemoveOfflineRoute.RequestValues(item.uniqueId()), new UseCase.UseCaseCallback<RemoveOfflineRoute.ResponseValues>() {
                @Override
                public void onSuccess(RemoveOfflineRoute.ResponseValues response) {
                    removed(item);
                }

                @Override
                public void onError(RemoveOfflineRoute.ResponseValues response) {
                    if (view != null) {
                        view.showDeleteError();
                    }
                }
            });
        }
    }

    private void removed(OfflineListData item) {
        // OfflineListData does not override equals, so this removes only the same instance that
        // was loaded into the list.
        offlineList.remove(item);
        if (view == null) {
            return;
        }
        view.deleteSuccess(item.uniqueId());
        // When the last row goes, the presenter itself switches the view to the empty state.
        if (offlineList.isEmpty()) {
            view.offlineListEmpty();
        }
    }

    @Override
    public void takeView(OfflineListContract.View view) {
        // Attaching always reloads the list.
        this.view = view;
        // Starts the route-then-trip chain; every attach, including each onResume of the fragment,
        // runs it again.
        loadOfflineRoutes();
    }

    @Override
    public void dropView() {
        // Callbacks still pending run after this; each checks view for null before calling it.
        view = null;
    }
}
