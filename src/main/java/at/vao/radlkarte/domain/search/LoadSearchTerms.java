/*
 * Reads the recent search locations from the repository and delivers them in a ResponseValues
 * created before the request is made. The anonymous OnResult appends the returned list to
 * searchTerms and calls onSuccess. When the result fails, it calls onError with the same object.
 */
package at.vao.radlkarte.domain.search;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.Location;

import com.mogree.support.domain.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads latest searches
 */
public class LoadSearchTerms extends UseCase<LoadSearchTerms.RequestValues, LoadSearchTerms.ResponseValues> {

    @Override
    protected void executeUseCase(LoadSearchTerms.RequestValues requestValues) {

        // The variable is final so the anonymous callback can capture it; one instance is created
        // per execution.
        final ResponseValues responseValues = new ResponseValues();

        RadlkarteApplication.get().repository().getLastSearchTerms(new RadlkarteRepository.OnResult<List<Location>>() {
            @Override
            public void onResult(RadlkarteRepository.RadlkarteResult<List<Location>> result) {
                if (result.success()) {
                    // addAll appends to the list that started empty, so the response holds exactly
                    // the repository's entries in their order.
                    responseValues.searchTerms.addAll(result.result());
                    getUseCaseCallback().onSuccess(responseValues);
                } else {
                    // On failure searchTerms is still the empty list it started with.
                    getUseCaseCallback().onError(responseValues);
                }

            }
        });

    }

    public static final class RequestValues implements UseCase.RequestValues {

    }

    public static final class ResponseValues implements UseCase.ResponseValues {

        /**
         * It starts as an empty list and is never reassigned, so searchTerms() does not return
         * null.
         */
        private List<Location> searchTerms = new ArrayList<>();
        private int errorCode;

        public List<Location> searchTerms() {
            return searchTerms;
        }

        public int errorCode() {
            return errorCode;
        }

    }


}
