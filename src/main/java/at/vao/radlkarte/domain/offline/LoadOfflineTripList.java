/*
 * Collects all cached trips from the repository into one list and reports it through onSuccess, or
 * reports onError with an empty list and code 0 when the repository signals failure.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Trip;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Use case to load all offline stored trips
 */
public class LoadOfflineTripList extends UseCase<LoadOfflineTripList.RequestValues, LoadOfflineTripList.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        ResponseValues values = new ResponseValues();
        RadlkarteApplication.get().repository().getAllCachedTrips(result -> {
            if (result.success()) {
                // The result must not be null on success, because addAll would throw before
                // onSuccess is called; trips and code are public fields, so callers read them
                // directly.
                values.trips.addAll(result.result());
                getUseCaseCallback().onSuccess(values);
            } else {
                values.code = 0;
                getUseCaseCallback().onError(values);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {

    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        public List<Trip> trips = new ArrayList<>();
        public int code;
    }
}
