/*
 * Wraps a single-thread executor so tasks passed to executeSingleThread run one after another, in
 * submission order, on one worker thread, and getInstance hands out a shared instance.
 */
package com.tuya.iotfusion.sdk.homelib.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:使用单写线程执行任务
 */
public class BatchDataCacheExecutor {

    public volatile static BatchDataCacheExecutor mExecutor;

    public final ExecutorService singleThreadExecutor;


    public BatchDataCacheExecutor() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Double-checked locking: the second null check inside the class lock stops two racing threads
     * from each creating an instance, and the volatile field makes the published object visible to
     * other threads.
     */
    public static BatchDataCacheExecutor getInstance() {
        if (mExecutor == null) {
            synchronized (BatchDataCacheExecutor.class) {
                if (mExecutor == null) {
                    mExecutor = new BatchDataCacheExecutor();
                }
            }
        }
        return mExecutor;
    }


    public void executeSingleThread(Runnable runnable) {
        getSingleThreadExecutor().execute(runnable);
    }

    public ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }
}
