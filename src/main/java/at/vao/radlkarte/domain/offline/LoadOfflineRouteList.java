/*
 * Loads every cached route from the repository through an asynchronous callback and returns them
 * in one list; on failure onError gets an empty list with code 0.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.RouteDetail;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

public class LoadOfflineRouteList extends UseCase<LoadOfflineRouteList.RequestValues, LoadOfflineRouteList.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        RadlkarteApplication.get().repository().getAllCachedRoutes(result -> {
            ResponseValues values = new ResponseValues();
            if (result.success()) {
                // There is no null check here: a successful result must hold a collection, since
                // addAll throws NullPointerException on null and onSuccess would then not be
                // reached.
                values.routes.addAll(result.result());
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
        private List<RouteDetail> routes = new ArrayList<>();
        private int code;

        public List<RouteDetail> routes() {
            return routes;
        }

        public int code() {
            return code;
        }
    }
}
