/*
 * Lazily creates and caches process-wide schedulers and executors. Every getter is static
 * synchronized, so concurrent first calls build only one instance. ui and global wrap a Handler,
 * io wraps an IOScheduler, and computation wraps a scheduled pool with delays in milliseconds.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared schedulers: ui (main looper), io, computation and one global background looper.
 */
public class ThreadEnv {

    private static volatile Scheduler sUi;
    private static volatile Scheduler sIo;
    private static volatile Scheduler sComputation;
    private static volatile Scheduler sGlobal;
    private static volatile ExecutorService sIoExecutor;
    private static volatile ScheduledExecutorService sComputationExecutor;
    private static volatile HandlerThread sGlobalThread;

    public static synchronized Scheduler ui() {
        if (sUi == null) {
            sUi = new HandlerScheduler(new Handler(Looper.getMainLooper()));
        }
        return sUi;
    }

    public static synchronized Scheduler io() {
        if (sIo == null) {
            sIo = new IOScheduler();
        }
        return sIo;
    }

    public static synchronized Scheduler computation() {
        if (sComputation == null) {
            // Fetched once and captured by the anonymous scheduler, so computation() and
            // computationExecutor() use the same pool.
            final ScheduledExecutorService executor = computationExecutor();
            sComputation = new Scheduler() {
                @Override
                public void execute(Runnable runnable) {
                    executor.execute(runnable);
                }

                @Override
                public void executeDelay(Runnable runnable, long delay) {
                    // The delay is in milliseconds, as with Handler.postDelayed in
                    // HandlerScheduler, so every scheduler here reads delay the same way.
                    executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
                }
            };
        }
        return sComputation;
    }

    public static synchronized Scheduler global() {
        if (sGlobal == null) {
            // The handler is bound to the global background thread's looper, so all work sent to
            // global() runs one task at a time on that single thread.
            sGlobal = new HandlerScheduler(new Handler(getGlobalThreadLooper()));
        }
        return sGlobal;
    }

    public static synchronized Looper getGlobalThreadLooper() {
        if (sGlobalThread == null) {
            // The thread is started before getLooper, which blocks until its looper is ready; it
            // is created at most once per process.
            sGlobalThread = new HandlerThread("TuyaGlobalThread");
            sGlobalThread.start();
        }
        return sGlobalThread.getLooper();
    }

    public static synchronized ExecutorService ioExecutor() {
        if (sIoExecutor == null) {
            // A cached pool reuses idle threads and creates a new TuyaIoExecutor-n thread whenever
            // none is idle.
            sIoExecutor = Executors.newCachedThreadPool(new CustomThreadFactory("TuyaIoExecutor"));
        }
        return sIoExecutor;
    }

    public static synchronized ScheduledExecutorService computationExecutor() {
        if (sComputationExecutor == null) {
            // Uses at least two threads even on a one-core device; with eight cores it uses eight.
            int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
            sComputationExecutor = Executors.newScheduledThreadPool(threads, new CustomThreadFactory("TuyaComputation"));
        }
        return sComputationExecutor;
    }

    /**
     * Adapts a Handler to Scheduler; the work runs on whichever looper the handler was built with.
     */
    private static final class HandlerScheduler implements Scheduler {
        private final Handler handler;

        HandlerScheduler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public void executeDelay(Runnable runnable, long delay) {
            handler.postDelayed(runnable, delay);
        }
    }
}
