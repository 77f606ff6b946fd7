/*
 * Passes a trip's unique id to the repository's removeTrip and then reports success with an empty
 * response.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;

import com.mogree.support.domain.UseCase;

/**
 * Use case to remove a trip from offline cache
 */
public class RemoveOfflineTrip extends UseCase<RemoveOfflineTrip.RequestValues, RemoveOfflineTrip.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        RadlkarteApplication.get().repository().removeTrip(requestValues.uniqueId);
        // onSuccess follows as soon as removeTrip returns; only an exception from it stops the
        // callback, so success does not confirm that a trip with that id existed.
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String uniqueId;

        public RequestValues(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }
}
