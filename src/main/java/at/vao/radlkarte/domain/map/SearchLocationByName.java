/*
 * Searches for locations matching a text input through the app repository and returns the
 * repository's SearchLocation as it is. executeUseCase passes the input, type, page size and
 * coordinate to the repository. The callback stores a non-null result and calls onSuccess, and
 * reports a null result as an error with default fields. A failed result has its HTTP code, error
 * code and message copied, and an exception from the call itself also ends in onError.
 */
package at.vao.radlkarte.domain.map;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.SearchLocation;

import com.mogree.support.domain.UseCase;

/**
 * Searches locations by their name.
 */
public class SearchLocationByName extends UseCase<SearchLocationByName.RequestValues, SearchLocationByName.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Built before the call so both the callback and the catch block report through one
        // object; on an exception no error fields are set.
        ResponseValues responseValues = new ResponseValues();
        try {
            RadlkarteApplication.get().repository().searchLocationByName(requestValues.input, requestValues.type, requestValues.pageSize, requestValues.lat, requestValues.lng,
                    repositoryResult -> {
                        if (repositoryResult.success()) {
                            if (repositoryResult.result() == null) {
                                getUseCaseCallback().onError(responseValues);
                            } else {
                                // The whole SearchLocation is kept rather than a list of
                                // locations, so callers read the locations from it themselves.
                                responseValues.searchLocation = repositoryResult.result();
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
        } catch (Exception e) {
            getUseCaseCallback().onError(responseValues);
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private SearchLocation searchLocation;
        private int httpResponseCode;
        private String errorCode;
        private String errorMessage;

        public SearchLocation searchLocation() {
            return searchLocation;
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

    /**
     * Holds the search inputs without validation; lat and lng are boxed and are not checked for
     * null.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        private final String input;
        private final String type;
        private final Integer pageSize;
        private final Double lat;
        private final Double lng;

        public RequestValues(String input,
                             String type,
                             Integer pageSize,
                             Double latitude,
                             Double longitude) {
            this.input = input;
            this.type = type;
            this.pageSize = pageSize;
            this.lat = latitude;
            this.lng = longitude;
        }
    }
}
