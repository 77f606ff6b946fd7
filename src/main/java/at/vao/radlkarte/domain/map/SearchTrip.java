/*
 * Requests a bike trip between an origin and a destination through the app repository. The
 * RequestValues constructor prepares everything up front: it rewrites speed tokens in totalMeta
 * from the group filter, joins the via locations into one string, and builds the totalBike filter
 * from the route navigation and the repository's current routes filter. executeUseCase first uses
 * isInputValid to check that both ends are given. If so, it forwards all fields to
 * repository.searchTrip and passes the returned trip or error fields to the callback; otherwise it
 * logs and reports httpResponseCode -4 with a message.
 */
package at.vao.radlkarte.domain.map;

import android.text.TextUtils;
import android.util.Log;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.RouteNavigation;
import at.vao.radlkarte.domain.interfaces.Trip;
import at.vao.radlkarte.feature.map.ViaLocation;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchTrip extends UseCase<SearchTrip.RequestValues, SearchTrip.ResponseValues> {

    private static final String TAG = "SearchTrip";

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        ResponseValues responseValues = new ResponseValues();
        
        if(isInputValid(requestValues)) {
            RadlkarteApplication.get().repository().searchTrip(requestValues.poly, requestValues.groupFilter, requestValues.originId, requestValues.originExtId,
                    requestValues.originLat, requestValues.originLong, requestValues.destId, requestValues.destExtId,
                    requestValues.destLat, requestValues.destLong, requestValues.via, requestValues.totalMeta,
                    requestValues.totalBike, repositoryResult -> {
                        if(repositoryResult.success()) {
                            // Any successful result is forwarded as returned, with no null check.
                            responseValues.trip = repositoryResult.result();
                            getUseCaseCallback().onSuccess(responseValues);
                        } else {
                            responseValues.httpResponseCode = repositoryResult.httpResponseCode();
                            responseValues.errorCode = repositoryResult.errorCode();
                            responseValues.errorMessage = repositoryResult.errorMessage();
                            getUseCaseCallback().onError(responseValues);
                        }
                    });
        } else {
            responseValues.httpResponseCode = -4;
            responseValues.errorMessage = "The entered Parameter aren't valid to send the Trip Request! View param definitions in MapDataSource for more information!";
            Log.e(TAG, "[executeUsecase] " + responseValues.errorMessage);
            getUseCaseCallback().onError(responseValues);
        }
    }

    /**
     * An end counts as given when it has an id, an extId or a non-zero coordinate. The origin
     * fails only when all four of its values are missing, while the destination passes as soon as
     * any one is set. So origin lat 48.2 with long null passes, and a coordinate of exactly 0
     * counts as missing.
     */
    private boolean isInputValid(RequestValues requestValues) {
        // ID/ExtId/LatLong must be not null/empty or something like zero
        if (TextUtils.isEmpty(requestValues.originId) && TextUtils.isEmpty(requestValues.originExtId)
                && (requestValues.originLat == null || requestValues.originLat == 0)
                && (requestValues.originLong == null || requestValues.originLong == 0)) {
            return false;
        }
        return !TextUtils.isEmpty(requestValues.destId) || !TextUtils.isEmpty(requestValues.destExtId)
                || (requestValues.destLat != null && requestValues.destLat != 0) ||
                (requestValues.destLong != null && requestValues.destLong != 0);
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private Trip trip;
        private int httpResponseCode;
        private String errorCode;
        private String errorMessage;

        public Trip trip() { return trip; }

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
        private final Integer poly;
        private final String groupFilter;
        private final String originId, originExtId;
        private final Double originLat, originLong;
        private final String destId, destExtId;
        private final Double destLat, destLong;
        /**
         * totalMeta, via and totalBike hold strings derived in the constructor, not the caller's
         * raw inputs.
         */
        private final String totalMeta;
        private final String via;
        private final String totalBike;

        public RequestValues(Integer poly,
                             String groupFilter,
                             String originId,
                             String originExtId,
                             Double originLat,
                             Double originLong,
                             String destId,
                             String destExtId,
                             Double destLat,
                             Double destLong,
                             List<ViaLocation> viaLocations,
                             String totalMeta,
                             RouteNavigation navigation,
                             boolean returnMotionExecutionId) {

            this.poly = poly;
            this.groupFilter = groupFilter;

            this.originId = originId;
            this.originExtId = originExtId;
            this.originLat = originLat;
            this.originLong = originLong;

            this.destId = destId;
            this.destExtId = destExtId;
            this.destLat = destLat;
            this.destLong = destLong;

            // These three are derived here, so the routes filter that getTotalBike reads is the
            // one current at construction, not when the use case runs.
            this.totalMeta = getTotalMetaForGroupFilter(totalMeta, groupFilter);

            this.via = getViaStringFromViaLocations(viaLocations, navigation);

            this.totalBike = getTotalBike(navigation, returnMotionExecutionId);
        }

        /**
         * A route part is added only when navigation has a non-empty routeVooId other than "0",
         * plus either a category other than "5021" or useCycleRouteId set. Example: routeVooId 42,
         * returnMotionExecutionId true and difficulty filter "x" give "1|cycleRouteId=42_T,x";
         * with an empty filter the result is "1|cycleRouteId=42_T". Otherwise the repository's
         * difficulty filter is returned alone.
         */
        private String getTotalBike(RouteNavigation navigation, boolean returnMotionExecutionId) {
            final String abDifficultyFilter = RadlkarteApplication.get().repository().getRoutesFilter().abNavigationDifficultyFilter();
            if(navigation != null && !TextUtils.isEmpty(navigation.routeVooId()) && !navigation.routeVooId().equalsIgnoreCase("0") && (!"5021".equals(navigation.category()) || navigation.useCycleRouteId())) {
                final String routeIdPart = "1|cycleRouteId=" + navigation.routeVooId() + (returnMotionExecutionId ? "_T" : "_B");
                return routeIdPart + (TextUtils.isEmpty(abDifficultyFilter) ? "" : "," + abDifficultyFilter);
            } else {
                return abDifficultyFilter;
            }
        }

        /**
         * Only the first token found is replaced, checked in the order slow, normal, fast, ebike,
         * and the speed is higher for API_BR_RACINGBIKE. Example: "bike_speed_normal" becomes
         * "bike_speed_25" for racing bikes and "bike_speed_15" otherwise, and every occurrence of
         * that token is replaced. A null or empty totalMeta, or one without a token, comes back
         * unchanged. groupFilter must be non-null whenever a token is present.
         */
        private String getTotalMetaForGroupFilter(String totalMeta, String groupFilter) {
        // Set max speed depending on the selected group filter
        if(!TextUtils.isEmpty(totalMeta)) {
            if(totalMeta.contains("bike_speed_slow")) {
                int maxSpeed = groupFilter.equals("API_BR_RACINGBIKE") ? 15 : 10;
                // Locale.US keeps the formatted digits ASCII whatever the device locale is.
                return totalMeta.replace("bike_speed_slow", String.format(Locale.US, "bike_speed_%d", maxSpeed));
            } else if(totalMeta.contains("bike_speed_normal")) {
                int maxSpeed = groupFilter.equals("API_BR_RACINGBIKE") ? 25 : 15;
                return totalMeta.replace("bike_speed_normal", String.format(Locale.US, "bike_speed_%d", maxSpeed));
            } else if(totalMeta.contains("bike_speed_fast")) {
                int maxSpeed = groupFilter.equals("API_BR_RACINGBIKE") ? 30 : 20;
                return totalMeta.replace("bike_speed_fast", String.format(Locale.US, "bike_speed_%d", maxSpeed));
            } else if(totalMeta.contains("bike_speed_ebike")) {
                int maxSpeed = groupFilter.equals("API_BR_RACINGBIKE") ? 35 : 25;
                return totalMeta.replace("bike_speed_ebike", String.format(Locale.US, "bike_speed_%d", maxSpeed));
            }
        }
        return totalMeta;
    }

    /**
     * Joins each via location's asString with ";" in list order, so vias whose asString values are
     * A and B give "A;B", and an empty list gives null. viaList must not be null, since the
     * ArrayList copy constructor dereferences it.
     */
    private String getViaStringFromViaLocations(List<ViaLocation> viaList, RouteNavigation navigation) {
        List<ViaLocation> fullList = new ArrayList<>(viaList);

        if(fullList.isEmpty())
            return null;

        StringBuilder viaBuilder = new StringBuilder();
        int count = 0;
        for (ViaLocation viaLocation : fullList) {
            if(count > 0) {
                viaBuilder.append(";");
            }
            viaBuilder.append(viaLocation.asString());
            count++;
        }
        return viaBuilder.toString();
    }
}
}
