/*
 * Stores a route and its graph data in the application repository's offline cache, then reports
 * success with an empty response; the caller supplies both pieces through RequestValues and gets
 * no data back.
 */
package at.vao.radlkarte.domain.offline;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mogree.support.domain.UseCase;

import java.util.List;

public class AddOfflineRoute extends UseCase<AddOfflineRoute.RequestValues, AddOfflineRoute.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Success is reported only after cacheRoute returns, so if it throws, no callback fires.
        // RequestValues holds the caller's graph list itself, not a copy, and passes it on as
        // given.
        RadlkarteApplication.get().repository().cacheRoute(requestValues.routeProperty, requestValues.routeGraphData);
        getUseCaseCallback().onSuccess(new ResponseValues());
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final RouteProperty routeProperty;
        private final List<RouteGraphProperty> routeGraphData;

        public RequestValues(RouteProperty routeProperty, List<RouteGraphProperty> routeGraphData) {
            this.routeProperty = routeProperty;
            this.routeGraphData = routeGraphData;
        }
    }
}
