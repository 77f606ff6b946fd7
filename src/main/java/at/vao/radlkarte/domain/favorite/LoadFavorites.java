/*
 * Loads either the saved location favorites or the saved route favorites from the repository and
 * hands them back in one response object. The flag in the request picks which list is asked for.
 * The repository answers through a callback, and the response is filled and a use-case callback
 * fired only inside it, so the result may arrive after executeUseCase has returned.
 */
package at.vao.radlkarte.domain.favorite;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteDetail;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

public class LoadFavorites extends UseCase<LoadFavorites.RequestValues, LoadFavorites.ResponseValues> {
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        final ResponseValues responseValues = new ResponseValues();
        // True loads locations and false loads routes; the other list in the response stays empty.
        if (requestValues.loadLocationFavorites) {
            RadlkarteApplication.get().repository().loadLocationFavorites(result -> {
                if (result.success()) {
                    // The repository's items are appended to a list that starts empty, so it holds
                    // just what the repository returned.
                    responseValues.locationFavorites.addAll(result.result());
                    getUseCaseCallback().onSuccess(responseValues);
                } else {
                    // On failure the response is passed on with both lists empty.
                    getUseCaseCallback().onError(responseValues);
                }
            });
        } else {
            RadlkarteApplication.get().repository().loadRouteFavorites(result -> {
                if (result.success()) {
                    responseValues.routeFavorites.addAll(result.result());
                    getUseCaseCallback().onSuccess(responseValues);
                } else {
                    getUseCaseCallback().onError(responseValues);
                }
            });
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final boolean loadLocationFavorites;

        public RequestValues(boolean loadLocationFavorites) {
            this.loadLocationFavorites = loadLocationFavorites;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private int errorCode;
        private List<Location> locationFavorites = new ArrayList<>();
        private List<RouteDetail> routeFavorites = new ArrayList<>();


        public List<Location> locationFavorites() {
            return locationFavorites;
        }

        public List<RouteDetail> routeFavorites() {
            return routeFavorites;
        }

        public int errorCode() {
            return errorCode;
        }
    }
}
