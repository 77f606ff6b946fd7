/*
 * Saves either a single location or a route with its graph data as a favorite through the
 * application's repository, then reports through the use-case callback. The request's constructor
 * picks the kind, and executeUseCase calls the matching repository overload. The response is
 * empty, so which callback fires is the only signal.
 */
package at.vao.radlkarte.domain.favorite;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

public class AddFavorite extends UseCase<AddFavorite.RequestValues, AddFavorite.ResponseValues> {
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Location is checked first; a request built with a null location or a null route reaches
        // the else branch and is reported as an error.
        if (requestValues.locationToAdd != null) {
            RadlkarteApplication.get().repository().addFavorite(requestValues.locationToAdd);
        } else if (requestValues.routeDetailToAdd != null) {
            RadlkarteApplication.get().repository().addFavorite(requestValues.routeDetailToAdd, requestValues.routeGraphDataToAdd);
        } else {
            getUseCaseCallback().onError(new ResponseValues());
            return;
        }

        // Success is sent once the repository call returns, since the add yields nothing to
        // inspect.
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final Location locationToAdd;
        private final RouteProperty routeDetailToAdd;
        private final List<RouteGraphProperty> routeGraphDataToAdd;

        public RequestValues(Location locationToAdd) {
            this.locationToAdd = locationToAdd;
            this.routeDetailToAdd = null;
            this.routeGraphDataToAdd = new ArrayList<>();
        }

        public RequestValues(RouteProperty routeDetailToAdd, List<RouteGraphProperty> routeGraphDataToAdd) {
            this.locationToAdd = null;
            this.routeDetailToAdd = routeDetailToAdd;
            this.routeGraphDataToAdd = routeGraphDataToAdd;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }
}
