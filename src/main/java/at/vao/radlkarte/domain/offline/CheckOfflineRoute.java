/*
 * Asks the repository whether a route with the given id is available offline and answers through
 * the callback it picks: onSuccess when the route is available, onError when it is not.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;

import com.mogree.support.domain.UseCase;

public class CheckOfflineRoute extends UseCase<CheckOfflineRoute.RequestValues, CheckOfflineRoute.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (RadlkarteApplication.get().repository().isRouteOfflineAvailable(requestValues.id)) {
            getUseCaseCallback().onSuccess(new ResponseValues());
        } else {
            // The response carries no data either way, so callers must read the answer from which
            // callback was invoked.
            getUseCaseCallback().onError(new ResponseValues());
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String id;

        public RequestValues(String id) {
            this.id = id;
        }
    }
}
