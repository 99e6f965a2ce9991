/*
 * Supplies a shared executor that posts work onto the main thread's Looper, and new thread pools
 * sized from the CPU count whose threads, core ones included, stop after one idle second.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * E.g. 4 processors give a core size of 5 and a maximum of 9.
     */
    public static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    public final Executor mainExecutor = new MainThreadExecutor();

    @SuppressLint({"NewApi"})
    public static void allowCoreThreadTimeOut(ThreadPoolExecutor threadPoolExecutor, boolean allowTimeout) {
        // ThreadPoolExecutor.allowCoreThreadTimeOut exists from API 9; below that the call is
        // skipped and core threads stay alive.
        if (Build.VERSION.SDK_INT >= 9) {
            threadPoolExecutor.allowCoreThreadTimeOut(allowTimeout);
        }
    }

    public static ExecutorService newBackgroundExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        allowCoreThreadTimeOut(executor, true);
        return executor;
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    public static class MainThreadExecutor implements Executor {
        public MainThreadExecutor() {
        }

        @Override // java.util.concurrent.Executor
        public void execute(Runnable command) {
            // Each call wraps the main Looper in a new Handler; the task runs later on the main
            // thread, never inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
