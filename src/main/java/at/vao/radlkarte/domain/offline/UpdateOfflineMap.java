/*
 * Passes an offline map's unique id together with a download size and a download time to the
 * repository's updateOfflineMap, then reports success with an empty response.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;

import com.mogree.support.domain.UseCase;

public class UpdateOfflineMap extends UseCase<UpdateOfflineMap.RequestValues, UpdateOfflineMap.ResponseValues> {
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Size and time are handed over as raw longs, unchanged and unchecked, so their units and
        // ranges are whatever updateOfflineMap expects; a zero or negative value is passed on as
        // is.
        RadlkarteApplication.get().repository().updateOfflineMap(requestValues.uniqueId, requestValues.downloadSize,
                requestValues.downloadTime);
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String uniqueId;
        private final long downloadSize;
        private final long downloadTime;

        public RequestValues(String uniqueId, long downloadSize, long downloadTime) {
            this.uniqueId = uniqueId;
            this.downloadSize = downloadSize;
            this.downloadTime = downloadTime;
        }
    }
}
