/*
 * Looks up one cached freestyle route by its unique id and passes it back in the response's public
 * route field. The repository answers through a callback, and the use-case callback is fired
 * inside it.
 */
package at.vao.radlkarte.domain.freestyle;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;

import com.mogree.support.domain.UseCase;

public class LoadTrackedRoute extends UseCase<LoadTrackedRoute.RequestValues, LoadTrackedRoute.ResponseValues> {
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        ResponseValues responseValues = new ResponseValues();
        RadlkarteApplication.get().repository().getCachedFreestyleRoute(requestValues.uniqueId, result -> {
            // A successful lookup that yields a null route counts as failure, so onSuccess gets a
            // non-null route and the caller need not null-check it.
            if (result.success() && result.result() != null) {
                responseValues.route = result.result();
                getUseCaseCallback().onSuccess(responseValues);
            } else {
                responseValues.code = 0;
                getUseCaseCallback().onError(responseValues);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String uniqueId;

        public RequestValues(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        public int code;
        public FreestyleRoute route;
    }
}
