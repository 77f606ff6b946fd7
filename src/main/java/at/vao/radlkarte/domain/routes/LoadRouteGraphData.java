/*
 * Fetches the graph data of a route from the repository's getRouteDetails. The query is a single
 * filter pairing the key "parentID" with the request's object id. The callback copies the result's
 * routeDetails list into a fresh ResponseValues for onSuccess. On failure it copies the HTTP code
 * and message for onError.
 */
package at.vao.radlkarte.domain.routes;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.FilterHelper;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;

import com.mogree.support.domain.UseCase;

import java.util.List;

/**
 * Loads the detail information for a given route
 */
public class LoadRouteGraphData extends UseCase<LoadRouteGraphData.RequestValues, LoadRouteGraphData.ResponseValues> {

    @Override
    protected void executeUseCase(LoadRouteGraphData.RequestValues requestValues) {
        // The route's own object id is the value given for "parentID"; the route type from the
        // request is not part of this filter.
        RadlkarteApplication.get().repository().getRouteDetails(FilterHelper.getSingleFilter("parentID", requestValues.objectId), result -> {
            ResponseValues responseValues = new ResponseValues();
            if (result.success()) {
                // No null or empty check is made here, so callers receive on success exactly the
                // list the repository supplied.
                responseValues.routeDetails = result.result().routeDetails();
                getUseCaseCallback().onSuccess(responseValues);
            } else {
                responseValues.errorCode = result.httpResponseCode();
                responseValues.errorMessage = result.errorMessage();
                getUseCaseCallback().onError(responseValues);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String objectId;
        private final String routeType;

        public RequestValues(String objectId, String routeType) {
            this.objectId = objectId;
            this.routeType = routeType;
        }

    }

    /**
     * routeDetails stays unset on the error path, and the error fields stay at their defaults on
     * the success path.
     */
    public static final class ResponseValues implements UseCase.ResponseValues {

        private List<RouteGraphProperty> routeDetails;
        private int errorCode;
        private String errorMessage;

        public List<RouteGraphProperty> routeDetails() {
            return routeDetails;
        }

        public int errorCode() {
            return errorCode;
        }

        public String errorMessage() {
            return errorMessage;
        }
    }

}
