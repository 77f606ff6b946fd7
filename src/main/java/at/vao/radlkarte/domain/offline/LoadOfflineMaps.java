/*
 * Fetches the list of offline maps from the repository through an asynchronous callback and passes
 * them on in a ResponseValues; a failed fetch is reported through onError with an empty list.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.OfflineMap;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

public class LoadOfflineMaps extends UseCase<LoadOfflineMaps.RequestValues, LoadOfflineMaps.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        RadlkarteApplication.get().repository().getOfflineMaps(result -> {
            ResponseValues values = new ResponseValues();
            // On success the result is copied into the response's own list; on failure nothing is
            // copied, so callers see an empty list rather than null.
            if (result.success()) {
                values.offlineMaps.clear();
                values.offlineMaps.addAll(result.result());
                getUseCaseCallback().onSuccess(values);
            } else {
                getUseCaseCallback().onError(values);
            }
        });
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final List<OfflineMap> offlineMaps = new ArrayList<>();

        /**
         * Returns the live list, so edits by the caller change this response.
         */
        public List<OfflineMap> offlineMaps() {
            return offlineMaps;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }
}
