/*
 * Deletes the cached freestyle route with the given unique id from the repository, then reports
 * success through the use-case callback.
 */
package at.vao.radlkarte.domain.freestyle;

import at.vao.radlkarte.application.RadlkarteApplication;

import com.mogree.support.domain.UseCase;

public class RemoveTrackedRoute extends UseCase<RemoveTrackedRoute.RequestValues, RemoveTrackedRoute.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        RadlkarteApplication.get().repository().removeFreestyleRoute(requestValues.uniqueId);
        // Success is sent once removeFreestyleRoute returns; whether an entry with that id existed
        // is not checked here.
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String uniqueId;

        public RequestValues(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }
}
