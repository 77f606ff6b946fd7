/*
 * Loads a page of routes from the repository in one of two modes, chosen by showPolylines in the
 * request. With polylines, getRoutesCompleteList returns complete route features, which are copied
 * into both routesComplete and routes. Without polylines, getRoutesList returns plain route
 * features, which are copied only into routes, so routesComplete stays empty. Either way a fresh
 * ResponseValues goes to onSuccess, or to onError with the HTTP code and message. Which
 * RequestValues constructor was used decides whether results are sorted by distance and whether a
 * distance filter is sent.
 */
package at.vao.radlkarte.domain.routes;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteComplete;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads available routes
 */
public class LoadRoutes extends UseCase<LoadRoutes.RequestValues, LoadRoutes.ResponseValues> {

    @Override
    protected void executeUseCase(LoadRoutes.RequestValues requestValues) {

        // showPolylines is a Boolean unboxed here, but both constructors set it from a primitive
        // boolean, so it is never null.
        if (requestValues.showPolylines) {
            // This branch sends filter, page, size and the sort flag but not distanceFilter, even
            // when the second constructor set one.
            RadlkarteApplication.get().repository().getRoutesCompleteList(requestValues.filter,
                    requestValues.pageIndex, requestValues.pageSize,
                    requestValues.sortByDistance,
                    result -> {

                        ResponseValues responseValues = new ResponseValues();

                        if (result.success()) {

                            responseValues.routesComplete.clear();
                            // The same feature objects go into both lists, so code that reads only
                            // routes() works in either mode.
                            responseValues.routesComplete.addAll(result.result().features());

                            responseValues.routes.clear();
                            responseValues.routes.addAll(result.result().features());

                            getUseCaseCallback().onSuccess(responseValues);

                        } else {

                            responseValues.errorCode = result.httpResponseCode();
                            responseValues.errorMessage = result.errorMessage();

                            getUseCaseCallback().onError(responseValues);
                        }
                    });
        } else {
            // Only this branch forwards distanceFilter, which is null when the first constructor
            // was used.
            RadlkarteApplication.get().repository().getRoutesList(requestValues.filter, requestValues.distanceFilter,
                    requestValues.pageIndex, requestValues.pageSize,
                    requestValues.sortByDistance,
                    result -> {

                        ResponseValues responseValues = new ResponseValues();

                        if (result.success()) {

                            responseValues.routes.clear();
                            // In this mode routesComplete remains empty, so callers should read it
                            // only when showPolylines was true.
                            responseValues.routes.addAll(result.result().features());

                            getUseCaseCallback().onSuccess(responseValues);

                        } else {

                            responseValues.errorCode = result.httpResponseCode();
                            responseValues.errorMessage = result.errorMessage();

                            getUseCaseCallback().onError(responseValues);
                        }
                    });
        }

    }

    public static final class RequestValues implements UseCase.RequestValues {

        private final String filter;
        private final String distanceFilter;
        private final Integer pageIndex;
        private final Integer pageSize;
        private final Boolean showPolylines;
        private final boolean sortByDistance;


        /**
         * Example: new RequestValues("f", 0, 20, false) leads to getRoutesList("f", null, 0, 20,
         * false), with no distance filter and no distance sorting.
         */
        public RequestValues(String filter, Integer page, Integer size, boolean showPolylines) {
            this.filter = filter;
            this.distanceFilter = null;
            this.pageIndex = page;
            this.pageSize = size;
            this.showPolylines = showPolylines;
            sortByDistance = false;
        }

        /**
         * This constructor always sets sortByDistance to true, whatever distanceFilter holds,
         * including null.
         */
        public RequestValues(String filter, String distanceFilter, Integer pageIndex, Integer pageSize,
                             boolean showPolylines) {
            this.filter = filter;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.showPolylines = showPolylines;
            sortByDistance = true;

            this.distanceFilter = distanceFilter;
        }

    }

    /**
     * Both lists are final and start empty, so routes() and routesComplete() never return null.
     * The getters hand out the live lists rather than copies.
     */
    public static final class ResponseValues implements UseCase.ResponseValues {

        private final List<RouteComplete> routesComplete = new ArrayList<>();
        private final List<Route> routes = new ArrayList<>();
        private int errorCode;
        private String errorMessage;

        public List<Route> routes() {
            return routes;
        }

        public List<RouteComplete> routesComplete() {
            return routesComplete;
        }

        public int errorCode() {
            return errorCode;
        }

        public String errorMessage() {
            return errorMessage;
        }
    }


}
