/*
 * Runs use cases on a shared background pool and posts their callbacks to the main looper, so each
 * callback runs on the main thread whichever worker produced the result.
 */
package com.tuya.smart.arch.clean;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs use cases on a small thread pool and answers on the main thread.
 */
public class UseCaseThreadPoolScheduler implements UseCaseScheduler {
    /**
     * Static, so every scheduler instance shares the same two threads; a third task waits in the
     * queue until one is free.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> callback) {
        // Posting instead of calling the callback directly moves it off the worker thread; onError
        // below does the same.
        mHandler.post(() -> callback.onSuccess(response));
    }

    @Override
    public <V extends UseCase.ResponseValue> void onError(final Throwable throwable, final UseCase.UseCaseCallback<V> callback) {
        mHandler.post(() -> callback.onError(throwable));
    }
}
