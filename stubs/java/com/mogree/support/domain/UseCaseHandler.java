// Stand-in for the maker's support library class com.mogree.support.domain.UseCaseHandler (not served by any registry).
package com.mogree.support.domain;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs use cases on a worker pool and delivers their callbacks on the main thread. The returned
 * Future belongs to the worker task; execute throws RejectedExecutionException if the pool refuses it.
 */
public class UseCaseHandler {
    private static final String TAG = "UseCaseHandler";
    private static final int POOL_SIZE = 4;
    private static UseCaseHandler instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;

    private UseCaseHandler() {
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(POOL_SIZE, runnable -> {
            Thread thread = new Thread(runnable, "UseCaseHandler-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized UseCaseHandler getInstance() {
        if (instance == null) {
            instance = new UseCaseHandler();
        }
        return instance;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValues> Future<?> execute(
            final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new MainThreadCallback<>(callback));
        return executor.submit(() -> {
            try {
                useCase.run();
            } catch (RuntimeException | Error e) {
                // The Future keeps the failure; it is also logged, since callers rarely read it.
                Log.e(TAG, "use case " + useCase.getClass().getSimpleName() + " failed", e);
                throw e;
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private final class MainThreadCallback<R> implements UseCase.UseCaseCallback<R> {
        private final UseCase.UseCaseCallback<R> callback;

        MainThreadCallback(UseCase.UseCaseCallback<R> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(R response) {
            runOnMain(() -> callback.onSuccess(response));
        }

        @Override
        public void onError(R response) {
            runOnMain(() -> callback.onError(response));
        }
    }
}
