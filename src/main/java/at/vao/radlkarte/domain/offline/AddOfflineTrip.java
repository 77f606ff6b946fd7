/*
 * Caches a trip in the offline store together with its id, name, start, end and via locations and
 * category. Every field of RequestValues goes to the repository's cacheTrip in one call, and
 * success is then reported with an empty response. The via locations are copied when the request
 * is built, so the request no longer depends on the caller's list.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case to add a trip to offline cache
 */
public class AddOfflineTrip extends UseCase<AddOfflineTrip.RequestValues, AddOfflineTrip.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Argument order must match cacheTrip's parameters: id, name, trip, start, end, vias,
        // category. Start and end share the Location type, so swapping them would still compile.
        RadlkarteApplication.get().repository().cacheTrip(requestValues.uniqueId, requestValues.routeName,
                requestValues.trip, requestValues.dbTripStartLocation, requestValues.dbTripEndLocation,
                requestValues.dbTripViaLocations, requestValues.routeCategory);
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String uniqueId;
        private final String routeName;
        private final Trip trip;
        private final Location dbTripStartLocation;
        private final Location dbTripEndLocation;
        private final List<ViaLocation> dbTripViaLocations = new ArrayList<>();
        private final String routeCategory;

        public RequestValues(String uniqueId, String routeName, Trip trip, Location dbTripStartLocation,
                             Location dbTripEndLocation,
                             List<ViaLocation> dbTripViaLocations, String routeCategory) {
            this.uniqueId = uniqueId;
            this.routeName = routeName;
            this.trip = trip;
            this.dbTripStartLocation = dbTripStartLocation;
            this.dbTripEndLocation = dbTripEndLocation;
            this.dbTripViaLocations.clear();
            // Copies the caller's via list, so later changes to that list don't alter the request;
            // a null list makes addAll throw NullPointerException.
            this.dbTripViaLocations.addAll(dbTripViaLocations);
            this.routeCategory = routeCategory;
        }
    }
}
