/*
 * Hands out one shared cached thread pool, created when the class loads, as the default executor
 * for background work.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorProvider {
    /**
     * Grows threads on demand and reuses idle ones; nothing here shuts it down.
     */
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool();

    private ExecutorProvider() {
    }

    public static Executor defaultExecutor() {
        return DEFAULT;
    }
}
