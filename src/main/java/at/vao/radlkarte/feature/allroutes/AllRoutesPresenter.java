/*
 * Loads routes page by page for the all-routes screen and turns them into adapter items. loadList
 * gets the current location, builds request values from the repository's filter, the list type and
 * the paging index, then runs LoadRoutes through the use-case handler. A new load cancels the
 * previous one. pagingIndex counts the routes received so far; it is reset to 0 on reload and set
 * to -1 once a short or empty page ends the list. Results that arrive while no view is attached
 * are buffered in pendingData and delivered by takeView.
 */
package at.vao.radlkarte.feature.allroutes;

import android.location.Location;
import android.os.Bundle;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.AppCityMapboxHelper;
import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.domain.interfaces.RouteProperty;
import at.vao.radlkarte.domain.routes.LoadRoutes;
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

public class AllRoutesPresenter implements AllRoutesContract.Presenter{
    private static final String ROUTE_DETAIL_IMAGE_URL = "https://rad-db.gip.gv.at/api/v4/route_description_preview_image/%s.jpg";

    // region: members
    private int listType;
    /**
     * Holds items from loads that finished while no view was attached; takeView hands them over
     * and clears the list.
     */
    private final List<RouteAdapterItem> pendingData = new ArrayList<>();
    /**
     * Handle of the latest load, cancelled before a new load starts and in dropView.
     */
    private Future loadUseCase;
    private AllRoutesContract.View view;

    /**
     * Offset of the next page: 0 for the first page, grows by the number of routes in each full
     * page, and is -1 once no more pages exist.
     */
    private int pagingIndex = 0;
    private static final int PAGE_SIZE = 10;

    private final RouteFilter filter;
    // endregion: members

    // region: constructor
    AllRoutesPresenter(RadlkarteRepository repository) {
        // The filter is fetched once at construction and reused for every request.
        this.filter = repository.getRoutesFilter();
    }
    // endregion: constructor

    // region: route detail
    @Override
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void routeSelected(RouteAdapterItem item) {
        Bundle bundle = new Bundle();
        // The detail screen receives the route itself under the key "route", as a serializable
        // extra.
        bundle.putSerializable("route", item.route());
        RadlkarteApplication.get().navigator().startActivity(RouteDetailActivity.class, bundle);
    }
    // endregion: route detail

    // region: mvp
    @Override
    public void takeView(AllRoutesContract.View view) {
        this.view = view;
        if (!pendingData.isEmpty()) {
            // Buffered items are appended whenever the index is not 0. That includes a buffered
            // last page, which has already set the index to -1.
            this.view.setData(pendingData, pagingIndex != 0);
            pendingData.clear();
        }
    }

    @Override
    public void loadList(boolean reload) {
        if (reload) {
            // A reload starts again at offset 0, which also clears the -1 end marker so that
            // loading can continue.
            pagingIndex = 0;
        }

        // category lists (cycling, roadbike, mountainbike, singletrail) fall back to the city center
        if (listType == 2 || listType == 3 || listType == 4 || listType == 5) {
            LocationProvider.get().getCurrentLocation(location -> {
                // For category lists a missing location is replaced by the city center, so the
                // distance filter always gets a position.
                if (location == null) {
                    location = new Location("loc");
                    location.setLatitude(AppCityMapboxHelper.APP_CITY_CENTER.getLatitude());
                    location.setLongitude(AppCityMapboxHelper.APP_CITY_CENTER.getLongitude());
                }

                loadList(new LoadRoutes.RequestValues(
                        filter.toString(listType, true, null),
                        filter.distanceFilter(location, false),
                        pagingIndex, PAGE_SIZE, false
                ));
            });
        }
        else {
            // The nearby list passes the location on as the callback delivers it, without the
            // city-center fallback, and calls distanceFilter with true instead of false.
            LocationProvider.get().getCurrentLocation(location -> loadList(new LoadRoutes.RequestValues(
                    filter.toString(listType, true, null),
                    filter.distanceFilter(location, true),
                    pagingIndex, PAGE_SIZE, false
            )));
        }
    }

    private void loadList(LoadRoutes.RequestValues requestValues) {
        // The request is dropped while no view is attached or once the -1 end marker is set. A
        // location that arrives after dropView is therefore lost.
        if (view == null || pagingIndex == -1) {
            return;
        }
        view.showProgress(true);

        // Cancelling the previous load means a refresh replaces a pending next-page request.
        if (loadUseCase != null) {
            loadUseCase.cancel(true);
        }
        loadUseCase = UseCaseHandler.getInstance().execute(new LoadRoutes(), requestValues, new UseCase.UseCaseCallback<LoadRoutes.ResponseValues>() {
            @Override
            public void onSuccess(final LoadRoutes.ResponseValues result) {
                if (view != null) {
                    view.showProgress(false);
                }

                if (result.routes().isEmpty()) {
                    // An empty page after the first one marks the end: the index becomes -1 and
                    // the screen is left as it is. An empty first page shows the empty view
                    // instead.
                    if (pagingIndex > 0) {
                        pagingIndex = -1;
                        return;
                    }

                    if (view != null) {
                        view.showEmptyView();
                    }
                    return;
                }

                // A short page is the last one; for example, 4 routes with a page size of 10.
                // addData is read before the index is set to -1, and the items are then shown or
                // buffered.
                if (result.routes().size() < PAGE_SIZE) {
                    boolean addData = pagingIndex != 0;
                    pagingIndex = -1;

                    if (view == null) {
                        pendingData.addAll(getAdapterItems(result.routes()));
                    }
                    else {
                        view.setData(getAdapterItems(result.routes()), addData);
                    }
                }
                else {
                    if (view == null) {
                        pendingData.addAll(getAdapterItems(result.routes()));
                    }
                    else {
                        view.setData(getAdapterItems(result.routes()), pagingIndex != 0);
                    }
                    // A full page moves the offset forward, for example from 10 to 20. setData
                    // above still used the old value to decide whether to append.
                    pagingIndex += result.routes().size();
                }
            }

            @Override
            public void onError(final LoadRoutes.ResponseValues error) {
                // Errors while detached are dropped and the index is kept, so the next loadList
                // asks for the same page again.
                if (view == null) {
                    return;
                }
                view.showProgress(false);
                view.showLoadingError();
            }
        });
    }

    /**
     * Maps each route by its category code to a cycling, mountainbike or roadbike item. Routes
     * with any other category produce no item, so the result can be shorter than the input. The
     * distance is the route's stored metre value, or, when that is null, the distance from the
     * user to the route's start position. The preview image address is built from the object id.
     */
    private List<RouteAdapterItem> getAdapterItems(List<Route> routes) {
        List<RouteAdapterItem> items = new ArrayList<>();
        RouteProperty property;
        for (int i = 0; i < routes.size(); i++) {
            property = routes.get(i).routeProperties();

            if (property.category().equals("5019") || property.category().equals("5999")) {
                items.add(new RouteAdapterItemCycling(0,
                        property.distMeter() != null ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property
                ));
            }
            else if (property.category().equals("5020") || property.category().equals("5021")) {
                items.add(new RouteAdapterItemMountainbike(0,
                        property.distMeter() != null ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property
                ));
            }
            else if (property.category().equals("5022") || property.category().equals("5999")) {
                items.add(new RouteAdapterItemRoadbike(0,
                        property.distMeter() != null ? property.distMeter() : new Distance().util().distanceToUser(property.startPosition()),
                        String.format(ROUTE_DETAIL_IMAGE_URL, property.objectId()),
                        property
                ));
            }
        }
        return items;
    }

    @Override
    public void dropView() {
        // If the cancelled load reports nothing, pagingIndex stays unchanged and the next loadList
        // requests the same page again.
        if (loadUseCase != null) {
            loadUseCase.cancel(true);
        }
        view = null;
    }
    // endregion: mvp
}
