/*
 * Fetches the detail record of one point of interest by its object id through the application's
 * repository and hands the outcome to the use case callback. executeUseCase passes the id from
 * RequestValues to getPoiDetail. The lambda builds a fresh ResponseValues from the repository
 * result. On success it holds the first feature's properties, or null when no feature came back.
 * On failure it holds the HTTP code and message, and onError is called instead of onSuccess.
 */
package at.vao.radlkarte.domain.poi;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Poi;
import at.vao.radlkarte.domain.interfaces.PoiProperty;

import com.mogree.support.domain.UseCase;

public class LoadPoi extends UseCase<LoadPoi.RequestValues, LoadPoi.ResponseValues> {

    @Override
    protected void executeUseCase(LoadPoi.RequestValues requestValues) {

        RadlkarteApplication.get().repository().getPoiDetail(requestValues.objectId,
                result -> {

                        ResponseValues responseValues = new ResponseValues();

                        if (result.success()) {

                            // An empty feature list still counts as success, so code receiving
                            // onSuccess must handle poi() returning null.
                            if (result.result().features().isEmpty()) {
                                responseValues.poi = null;
                            } else {
                                // Only the first feature is read, and it is cast to Poi to reach
                                // its properties; any further features are ignored.
                                responseValues.poi = ((Poi) result.result().features().get(0)).poiProperties();
                            }

                            getUseCaseCallback().onSuccess(responseValues);
                        } else {
                            // errorCode carries the HTTP response code of the failed call, and poi
                            // stays null in this branch.
                            responseValues.errorCode = result.httpResponseCode();
                            responseValues.errorMessage = result.errorMessage();
                            getUseCaseCallback().onError(responseValues);
                        }

                });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String objectId;

        public RequestValues(String objectID) {
            objectId = objectID;
        }

    }

    public static final class ResponseValues implements UseCase.ResponseValues {

        private PoiProperty poi;
        private int errorCode;
        private String errorMessage;

        public PoiProperty poi() {
            return poi;
        }

        public int errorCode() {
            return errorCode;
        }

        public String errorMessage() {
            return errorMessage;
        }
    }


}
