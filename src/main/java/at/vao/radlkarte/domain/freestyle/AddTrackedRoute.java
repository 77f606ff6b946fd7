/*
 * Stores a freestyle route in the repository's cache and reports success through the use-case
 * callback once cacheFreestyleRoute returns.
 */
package at.vao.radlkarte.domain.freestyle;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;

import com.mogree.support.domain.UseCase;

public class AddTrackedRoute extends UseCase<AddTrackedRoute.RequestValues, AddTrackedRoute.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        RadlkarteApplication.get().repository().cacheFreestyleRoute(requestValues.freestyleRoute);
        // The cache call gives back no outcome, so success is reported regardless and the response
        // carries nothing.
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final FreestyleRoute freestyleRoute;

        public RequestValues(FreestyleRoute freestyleRoute) {
            this.freestyleRoute = freestyleRoute;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }
}
