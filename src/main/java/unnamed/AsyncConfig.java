/*
 * Holds the two executors and the DataLoader.Callback2 that a loader uses. The nested Builder
 * fills in a missing background executor with one shared two-thread pool before it builds the
 * immutable config.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AsyncConfig<T> {

    public static final class Builder<T> {
        public static Executor defaultExecutor;
        public static final Object lock = new Object();
        public final DataLoader.Callback2<T> callback;
        public Executor mainExecutor;
        public Executor backgroundExecutor;

        public Builder(DataLoader.Callback2<T> callback) {
            this.callback = callback;
        }

        /**
         * Only the background executor gets a default. mainExecutor is passed through as set, so
         * it stays null unless the caller assigned it. The shared pool is created once under lock
         * and is reused by every later build that has no background executor of its own.
         */
        public AsyncConfig<T> build() {
            if (backgroundExecutor == null) {
                synchronized (lock) {
                    if (defaultExecutor == null) {
                        defaultExecutor = Executors.newFixedThreadPool(2);
                    }
                }
                backgroundExecutor = defaultExecutor;
            }

            return new AsyncConfig<T>(mainExecutor, backgroundExecutor, callback);
        }
    }

    public final Executor mainExecutor;
    public final Executor backgroundExecutor;
    public final DataLoader.Callback2<T> callback;

    public AsyncConfig(Executor mainExecutor, Executor backgroundExecutor, DataLoader.Callback2<T> callback) {
        this.mainExecutor = mainExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.callback = callback;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public DataLoader.Callback2<T> getCallback() {
        return callback;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
