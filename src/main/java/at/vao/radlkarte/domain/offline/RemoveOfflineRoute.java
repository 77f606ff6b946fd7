/*
 * Deletes a cached route by id through the repository and then reports success with an empty
 * response.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;

import com.mogree.support.domain.UseCase;

public class RemoveOfflineRoute extends UseCase<RemoveOfflineRoute.RequestValues, RemoveOfflineRoute.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        RadlkarteApplication.get().repository().removeCachedRoute(requestValues.id);
        // Success is reported whenever removeCachedRoute returns without throwing; no outcome from
        // it is checked, so callers cannot tell whether a route was actually removed.
        getUseCaseCallback().onSuccess(new ResponseValues());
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
