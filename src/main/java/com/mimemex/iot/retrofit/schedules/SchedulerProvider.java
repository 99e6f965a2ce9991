package com.mimemex.iot.retrofit.schedules;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a stream's work on the IO scheduler and delivers its results on the main thread.
 */
public final class SchedulerProvider {
    private SchedulerProvider() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Work and results both on the IO scheduler (the SDK's timers and chained cloud polls). */
    public static <T> ObservableTransformer<T, T> applySchedulers2() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
