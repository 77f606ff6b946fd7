/*
 * Fetches every cached freestyle route from the repository and returns them in the response's
 * public routes list. The repository replies through a callback, so the use-case callback fires
 * from inside it and may do so after executeUseCase has returned.
 */
package at.vao.radlkarte.domain.freestyle;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

public class LoadAllTrackedRoutes extends UseCase<LoadAllTrackedRoutes.RequestValues, LoadAllTrackedRoutes.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        ResponseValues responseValues = new ResponseValues();
        RadlkarteApplication.get().repository().getAllCachedFreestyleRoutes(result -> {
            if (result.success()) {
                responseValues.routes.addAll(result.result());
                getUseCaseCallback().onSuccess(responseValues);
            } else {
                // On failure code is set to 0 and routes stays empty.
                responseValues.code = 0;
                getUseCaseCallback().onError(responseValues);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        public int code;
        public List<FreestyleRoute> routes = new ArrayList<>();
    }
}
