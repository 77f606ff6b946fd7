/*
 * Loads points of interest around a coordinate from the app repository and returns at most
 * pageSize of them. RequestValues fixes the category filter when it is built. executeUseCase
 * passes that filter to the repository with the coordinate, type and radius. The callback then
 * copies the non-null locations of a SearchLocation result into pois. A null result, or a result
 * of another type, reports "No POIs found" as errorCode, and a failed result copies the HTTP code,
 * error code and message.
 */
package at.vao.radlkarte.domain.map;

import android.util.Log;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.SearchLocation;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

public class GetPois extends UseCase<GetPois.RequestValues, GetPois.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Created before the call so the catch block can report it too; if the call throws,
        // onError receives empty pois and default fields.
        ResponseValues responseValues = new ResponseValues();
        try {
            // pageSize is not sent to the repository; it only caps the list built in the callback
            // below.
            RadlkarteApplication.get().repository().searchLocationByCoordinate(requestValues.originLat, requestValues.originLong, requestValues.type,
                    requestValues.radius, 500, requestValues.filter,
                    repositoryResult -> {
                        if (repositoryResult.success()) {
                            if (repositoryResult.result() == null) {
                                responseValues.errorCode = "No POIs found";
                                getUseCaseCallback().onError(responseValues);
                            } else {
                                if(repositoryResult.result() instanceof SearchLocation) {
                                    for (Location location : repositoryResult.result().stopOrCoordLocations()) {
                                        if (location == null)
                                            continue;
                                        responseValues.pois.add(location);
                                        // The count is checked after each add and nulls are
                                        // skipped. With pageSize 3 and locations [a, null, b, c,
                                        // d], the list ends as a, b, c. A pageSize of 0 or below
                                        // never matches, so every non-null location is kept.
                                        if (responseValues.pois.size() == requestValues.pageSize)
                                            break;
                                    }
                                    getUseCaseCallback().onSuccess(responseValues);
                                } else {
                                    Log.i("GetPois", "Received wrong type of response");
                                    responseValues.errorCode = "No POIs found";
                                    getUseCaseCallback().onError(responseValues);
                                }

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
        private final List<Location> pois = new ArrayList<>();
        private int httpResponseCode;
        private String errorCode;
        private String errorMessage;

        public List<Location> pois() {
            return pois;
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

    public static final class RequestValues implements UseCase.RequestValues {

        // Product categories
        private final String CITYBIKE = "API_PCAT_CITYBIKE";
        private final String NEXTBIKE = "API_PCAT_NEXTBIKE";
        private final String BICYCLE_STORAGE = "API_PCAT_FAHRRADABSTELL";
        private final String ALMEN = "API_PCAT_ALMEN";
        private final String PEAK = "API_PCAT_GIPFEL";
        private final String SERVICE_STATIONS = "API_PCAT_RADSERVICESTATION";

        private final Double originLat;
        private final Double originLong;
        private final String type;
        private final Integer radius;
        private final Integer pageSize;
        private final String filter;
        /**
         * Instance field initializers run before the constructor body, so the filter built from
         * this array is "API_PCAT_NEXTBIKE,API_PCAT_ALMEN" for every request.
         */
        private String[] usedFilter = {NEXTBIKE, ALMEN};

        public RequestValues(Double originLatitude, Double originLongitude, String type, Integer radius, Integer pageSize) {
            this.originLat = originLatitude;
            this.originLong = originLongitude;
            this.type = type;
            this.radius = radius;
            this.pageSize = pageSize;
            this.filter = String.join(",", usedFilter);
        }
    }
}
