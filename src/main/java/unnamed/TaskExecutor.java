/*
 * Wraps a pool of at most one thread with an unbounded queue, so tasks run one at a time in
 * submission order. When the thread has been idle for 60 seconds it ends, and the next task starts
 * a new one.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs a page's player commands one after another off the main thread.
 */
public final class TaskExecutor {
    private final ExecutorService executor = newExecutor();

    private static ExecutorService newExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
