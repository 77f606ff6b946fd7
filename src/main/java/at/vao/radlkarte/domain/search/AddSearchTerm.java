/*
 * Stores a location as a recent search through the repository's addLastSearch, then reports
 * success with an empty ResponseValues.
 */
package at.vao.radlkarte.domain.search;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;

import com.mogree.support.domain.UseCase;

public class AddSearchTerm extends UseCase<AddSearchTerm.RequestValues, AddSearchTerm.ResponseValues> {

    @Override
    protected void executeUseCase(AddSearchTerm.RequestValues requestValues) {
        RadlkarteApplication.get().repository().addLastSearch(requestValues.searchToAdd);

        // onSuccess follows the addLastSearch call directly; no outcome is read from the
        // repository here, so the callback always goes to onSuccess.
        getUseCaseCallback().onSuccess(new ResponseValues());


    }

    public static final class RequestValues implements UseCase.RequestValues {

        private Location searchToAdd;

        public RequestValues(Location searchToAdd) {
            this.searchToAdd = searchToAdd;
        }

    }

    public static final class ResponseValues implements UseCase.ResponseValues {

    }


}
