// Stand-in for the maker's support library class com.mogree.support.domain.UseCase (not served by any registry).
package com.mogree.support.domain;

/**
 * A unit of work with typed request and response values. UseCaseHandler sets the values and the
 * callback, then runs it; the subclass reports through getUseCaseCallback().
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValues> {
    private Q requestValues;
    private UseCaseCallback<P> useCaseCallback;

    public UseCase() {
    }

    void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    /** Data passed to a use case. */
    public interface RequestValues {
    }

    /** Data a use case reports back. */
    public interface ResponseValues {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(R response);
    }
}
