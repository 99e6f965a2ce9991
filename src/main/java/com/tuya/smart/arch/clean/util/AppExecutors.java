/*
 * Holds three executors supplied by the caller. The no-argument constructor fills them with
 * defaults: the disk and network executors both delegate to ThreadEnv.ioExecutor(), and the
 * main-thread executor delegates to the ThreadEnv.ui() scheduler.
 */
package com.tuya.smart.arch.clean.util;

import com.tuya.smart.asynclib.schedulers.Scheduler;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

/**
 * Executors for disk I/O, network I/O and the main thread.
 */

public class AppExecutors {
    public final Executor diskIO;
    public final Executor networkIO;
    public final Executor mainThread;

    public AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public AppExecutors() {
        this(new DiskIOThreadExecutor(), new NetworkIOThreadExecutor(), new MainThreadExecutor());
    }

    public final Executor diskIO() {
        return diskIO;
    }

    public final Executor mainThread() {
        return mainThread;
    }

    public final Executor networkIO() {
        return networkIO;
    }

    public static class MainThreadExecutor implements Executor {
        public final Scheduler mUIScheduler;

        public MainThreadExecutor() {
            // The UI scheduler is fetched once, when the object is built, and reused for every
            // command.
            mUIScheduler = ThreadEnv.ui();
        }

        @Override
        public void execute(Runnable command) {
            mUIScheduler.execute(command);
        }
    }
}
