/*
 * Asks the app repository for locations around a latitude and longitude, limited by a page size,
 * and reports back through the use-case callback. executeUseCase passes the request fields to the
 * repository, and the repository's callback builds a ResponseValues. On success with a result, it
 * copies the result's stop or coordinate locations into the list and calls onSuccess. A failed
 * repository result copies its HTTP code, error code and message before onError, while a
 * successful but null result reports onError with those left at 0 and null.
 */
package at.vao.radlkarte.domain.map;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the locations around a coordinate.
 */
class AddressLookup extends UseCase<AddressLookup.RequestValues, AddressLookup.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The response is built inside the callback, so each repository answer gets its own
        // ResponseValues.
        RadlkarteApplication.get().repository().addressLookup(requestValues.originLat, requestValues.originLong, requestValues.pageSize,
                repositoryResult -> {
                    ResponseValues responseValues = new ResponseValues();
                    if (repositoryResult.success()) {
                        if (repositoryResult.result() == null) {
                            getUseCaseCallback().onError(responseValues);
                        } else {
                            responseValues.locations.clear();
                            responseValues.locations.addAll(repositoryResult.result().stopOrCoordLocations());
                            getUseCaseCallback().onSuccess(responseValues);
                        }
                    } else {
                        responseValues.httpResponseCode = repositoryResult.httpResponseCode();
                        responseValues.errorCode = repositoryResult.errorCode();
                        responseValues.errorMessage = repositoryResult.errorMessage();
                        getUseCaseCallback().onError(responseValues);
                    }
                }
        );
    }

    /**
     * Holds the inputs as boxed values that are passed to the repository unchanged, with no check
     * for null.
     */
    static final class RequestValues implements UseCase.RequestValues {
        private Double originLat;
        private Double originLong;
        private Integer pageSize;

        public RequestValues(final Double originLat, final Double originLong, Integer pageSize) {
            this.originLat = originLat;
            this.originLong = originLong;
            this.pageSize = pageSize;
        }
    }

    /**
     * The locations list is final and returned directly, so callers read and may change the same
     * list the use case filled.
     */
    static final class ResponseValues implements UseCase.ResponseValues {
        private final List<Location> locations = new ArrayList<>();
        private int httpResponseCode;
        private String errorCode;
        private String errorMessage;

        public List<Location> locations() {
            return locations;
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
