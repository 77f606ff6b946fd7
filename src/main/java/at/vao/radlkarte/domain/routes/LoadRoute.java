/*
 * Loads a single route by its external id and route type. executeUseCase builds a detail filter
 * with FilterHelper from the id, the type and the key "objectID", then passes it to the
 * repository's getRoute. The callback reports either the first returned feature as the route or
 * the result's HTTP code and message.
 */
package at.vao.radlkarte.domain.routes;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.FilterHelper;
import at.vao.radlkarte.domain.interfaces.Route;

import com.mogree.support.domain.UseCase;

public class LoadRoute extends UseCase<LoadRoute.RequestValues, LoadRoute.ResponseValues> {

    @Override
    protected void executeUseCase(LoadRoute.RequestValues requestValues) {
        RadlkarteApplication.get().repository().getRoute(FilterHelper.getDetailFilter(requestValues.externalId,
                requestValues.routeType, "objectID"),
                result -> {

                    ResponseValues responseValues = new ResponseValues();

                    // onSuccess is reached only when the call succeeded and at least one feature
                    // came back. A successful response with a null or empty feature list also goes
                    // to onError, carrying whatever code and message that result holds.
                    if (result.success() && result.result().features() != null && !result.result().features().isEmpty()) {

                        // Only the first feature is kept, cast to Route; any others are dropped.
                        responseValues.route = (Route) result.result().features().get(0);

                        getUseCaseCallback().onSuccess(responseValues);
                    } else {
                        responseValues.errorCode = result.httpResponseCode();
                        responseValues.errorMessage = result.errorMessage();
                        getUseCaseCallback().onError(responseValues);
                    }

                });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String externalId;
        private final String routeType;

        public RequestValues(String externalId, String routeType) {
            this.externalId = externalId;
            this.routeType = routeType;
        }

    }

    /**
     * route is filled only on the success path. errorCode and errorMessage are filled only on the
     * error path.
     */
    public static final class ResponseValues implements UseCase.ResponseValues {

        private Route route;
        private int errorCode;
        private String errorMessage;

        public Route route() {
            return route;
        }

        public int errorCode() {
            return errorCode;
        }

        public String errorMessage() {
            return errorMessage;
        }
    }


}
