/*
 * Looks up a cached trip by its unique id and hands it, or a failure with code 0, to the use case
 * callback once the repository answers.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Trip;

import com.mogree.support.domain.UseCase;

/**
 * Use case to load a offline stored trip
 */
public class LoadOfflineTrip extends UseCase<LoadOfflineTrip.RequestValues, LoadOfflineTrip.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The response is built before the lookup and captured by the callback lambda, which fills
        // it in whenever the repository responds.
        ResponseValues values = new ResponseValues();
        RadlkarteApplication.get().repository().getCachedTrip(requestValues.uniqueId, result -> {
            if (result.success()) {
                // Unlike the route lookup, a null trip on success is passed through unchanged.
                values.trip = result.result();
                getUseCaseCallback().onSuccess(values);
            } else {
                values.code = 0;
                getUseCaseCallback().onError(values);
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
        public Trip trip;
        public int code;
    }
}
