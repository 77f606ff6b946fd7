/*
 * Reads one cached route by id from the repository and returns its detail through the use case
 * callback; both a failed lookup and a successful lookup with no route end in onError.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.RouteDetail;

import com.mogree.support.domain.UseCase;

public class LoadOfflineRoute extends UseCase<LoadOfflineRoute.RequestValues, LoadOfflineRoute.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        RadlkarteApplication.get().repository().getCachedRoute(requestValues.id, result -> {
            ResponseValues values = new ResponseValues();
            // A null result counts as a failure, so only a route that was found is passed to
            // onSuccess.
            if (result.success() && result.result() != null) {
                values.route = result.result();
                getUseCaseCallback().onSuccess(values);
            } else {
                // Error responses carry code 0 and a null route; the two failure causes are not
                // told apart.
                values.code = 0;
                getUseCaseCallback().onError(values);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String id;

        public RequestValues(String id) {
            this.id = id;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private RouteDetail route;
        private int code;

        public RouteDetail route() {
            return route;
        }

        public int code() {
            return code;
        }
    }
}
