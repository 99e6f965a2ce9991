package com.tuya.android.tracker.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tracker's worker threads: one for events that keep their order, a small pool for the rest.
 */
public final class TrackExecutors {
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final ExecutorService FIXED = Executors.newFixedThreadPool(2);

    private TrackExecutors() {
    }

    public static ExecutorService singleThread() {
        return SINGLE;
    }

    public static ExecutorService fixedThreads() {
        return FIXED;
    }
}
