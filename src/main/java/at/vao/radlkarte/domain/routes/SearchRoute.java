/*
 * Searches routes by a text input through the repository's searchRouteByName and passes the
 * outcome to the use case callback. On success the result's feature list is handed over as routes.
 * On failure three fields are filled: the HTTP status code, the result's own error code string and
 * the error message.
 */
package at.vao.radlkarte.domain.routes;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Route;

import com.mogree.support.domain.UseCase;

import java.util.List;

/**
 * Searches for a route by a search input
 */
public class SearchRoute extends UseCase<SearchRoute.RequestValues, SearchRoute.ResponseValues> {


    @Override
    protected void executeUseCase(SearchRoute.RequestValues requestValues) {

        RadlkarteApplication.get().repository().searchRouteByName(requestValues.input,
                result -> {

                    ResponseValues responseValues = new ResponseValues();

                    if (result.success()) {

                        // The list is assigned directly rather than copied, and no null or empty
                        // check is made. routes() returns whatever the repository put in its
                        // result.
                        responseValues.routes = result.result().features();

                        getUseCaseCallback().onSuccess(responseValues);

                    } else {

                        // The HTTP status and the result's error code are kept apart, because
                        // errorCode here is a String and not an int.
                        responseValues.httpResponseCode = result.httpResponseCode();
                        responseValues.errorCode = result.errorCode();
                        responseValues.errorMessage = result.errorMessage();
                        getUseCaseCallback().onError(responseValues);
                    }
                });

    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String input;


        public RequestValues(String input) {
            this.input = input;
        }

    }

    /**
     * routes is set only on success, and the three error fields only on failure; the other side
     * keeps its defaults.
     */
    public static final class ResponseValues implements UseCase.ResponseValues {
        private List<Route> routes;
        private int httpResponseCode;
        private String errorCode;
        private String errorMessage;

        public List<Route> routes() {
            return routes;
        }

        public int httpResponseCode() {
            return httpResponseCode;
        }

        public String errorCode() {
            return errorCode;
        }

        public String errorMessage() {
            return errorMessage;
        }
    }

}
