/*
 * Asks the repository whether a location, a route or a coordinate pair is a favorite, and answers
 * only through which callback fires: onSuccess when it is, onError when it is not. No data travels
 * in the response. executeUseCase picks the check from which field the chosen constructor filled,
 * in the order location, route, coordinates.
 */
package at.vao.radlkarte.domain.favorite;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mogree.support.domain.UseCase;

public class CheckFavorite extends UseCase<CheckFavorite.RequestValues, CheckFavorite.ResponseValues> {
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // One empty response object serves both outcomes.
        ResponseValues responseValues = new ResponseValues();
        if (requestValues.locationToCheck != null) {
            if (RadlkarteApplication.get().repository().isFavorite(requestValues.locationToCheck)) {
                getUseCaseCallback().onSuccess(responseValues);
            } else {
                getUseCaseCallback().onError(responseValues);
            }
        } else if (requestValues.routeToCheck != null) {
            if (RadlkarteApplication.get().repository().isFavorite(requestValues.routeToCheck)) {
                getUseCaseCallback().onSuccess(responseValues);
            } else {
                getUseCaseCallback().onError(responseValues);
            }
        } else {
            // Coordinates are the fallback: a request built from a null location or a null route
            // lands here and checks 0, 0, the defaults those constructors set.
            if (RadlkarteApplication.get().repository().isFavorite(requestValues.lat, requestValues.lng)) {
                getUseCaseCallback().onSuccess(responseValues);
            } else {
                getUseCaseCallback().onError(responseValues);
            }
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final Location locationToCheck;
        private final RouteProperty routeToCheck;
        private final Double lat;
        private final Double lng;

        public RequestValues(Location locationToCheck) {
            this.locationToCheck = locationToCheck;
            // Zero defaults keep the boxed coordinates non-null when the request is built from a
            // location or a route.
            this.lat = 0D;
            this.lng = 0D;
            this.routeToCheck = null;
        }

        public RequestValues(Double lat, Double lng) {
            this.locationToCheck = null;
            this.lat = lat;
            this.lng = lng;
            this.routeToCheck = null;
        }

        public RequestValues(RouteProperty routeToCheck) {
            this.locationToCheck = null;
            this.lat = 0D;
            this.lng = 0D;
            this.routeToCheck = routeToCheck;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }
}
