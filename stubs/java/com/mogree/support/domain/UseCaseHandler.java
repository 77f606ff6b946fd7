// Stand-in for the maker's support library class com.mogree.support.domain.UseCaseHandler (not served by any registry).
package com.mogree.support.domain;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs use cases on a worker pool and delivers their callbacks on the main thread. The returned
 * Future is done once a callback has been delivered; cancelling it interrupts the worker task and
 * drops callbacks not yet delivered, so an older result cannot replace a newer one. execute throws
 * RejectedExecutionException if the pool refuses it.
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
        Delivery delivery = new Delivery();
        useCase.setUseCaseCallback(new MainThreadCallback<>(callback, delivery));
        delivery.work = executor.submit(() -> {
            try {
                useCase.run();
            } catch (RuntimeException | Error e) {
                // The Future keeps the failure; it is also logged, since callers rarely read it.
                Log.e(TAG, "use case " + useCase.getClass().getSimpleName() + " failed", e);
                delivery.completeExceptionally(e);
                throw e;
            }
        });
        return delivery;
    }

    /** The caller's handle: done with the first delivered callback; cancelling also stops the worker task. */
    private static final class Delivery extends CompletableFuture<Void> {
        private volatile Future<?> work;

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            if (cancelled && work != null) work.cancel(mayInterruptIfRunning);
            return cancelled;
        }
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
        private final Delivery delivery;

        MainThreadCallback(UseCase.UseCaseCallback<R> callback, Delivery delivery) {
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public void onSuccess(R response) {
            runOnMain(() -> {
                if (delivery.isCancelled()) return;
                delivery.complete(null);
                callback.onSuccess(response);
            });
        }

        @Override
        public void onError(R response) {
            runOnMain(() -> {
                if (delivery.isCancelled()) return;
                delivery.complete(null);
                callback.onError(response);
            });
        }
    }
}
