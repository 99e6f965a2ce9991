// Stand-in for the cloud SDK's com.tuya.smart.android.common.task.TuyaExecutor (not in the first commit):
// the SDK's thread pools.
package com.tuya.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService single = Executors.newSingleThreadExecutor();

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getTuyaExecutorService() {
        return pool;
    }

    /** Caller-runs policy: the task runs on the calling thread (results then reach the main looper in order). */
    public void excutorCallerRunsPolicy(Runnable r) {
        r.run();
    }

    public void executeSingleThread(Runnable r) {
        single.execute(r);
    }

    /** Runs on the pool; when it is saturated the oldest waiting task gives way (the pool here is unbounded). */
    public void excutorDiscardOldestPolicy(Runnable r) {
        pool.execute(r);
    }
}
