/*
 * Removes a location or a route from the repository's favorites and reports through the use-case
 * callback. The response is empty, so success or error is the only signal. Which removal runs
 * depends on which constructor built the request.
 */
package at.vao.radlkarte.domain.favorite;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mogree.support.domain.UseCase;

public class RemoveFavorite extends UseCase<RemoveFavorite.RequestValues, RemoveFavorite.ResponseValues> {
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Location wins over route; a request built with null reaches the else branch and is
        // reported as an error without touching the repository.
        if (requestValues.locationToRemove != null) {
            RadlkarteApplication.get().repository().removeFavorite(requestValues.locationToRemove);
        } else if (requestValues.routeToRemove != null) {
            RadlkarteApplication.get().repository().removeFavorite(requestValues.routeToRemove);
        } else {
            getUseCaseCallback().onError(new ResponseValues());
            return;
        }

        // Success follows once removeFavorite returns, without checking whether the item was a
        // favorite.
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final Location locationToRemove;
        private final RouteProperty routeToRemove;

        public RequestValues(Location locationToRemove) {
            this.locationToRemove = locationToRemove;
            this.routeToRemove = null;
        }

        public RequestValues(RouteProperty routeToRemove) {
            this.locationToRemove = null;
            this.routeToRemove = routeToRemove;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }
}
