/*
 * postTask hands a TaggedRunnable to whichever executor is current; the class keeps no state of
 * its own.
 */
package com.tuya.smart.framework.pipeline;

import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

/**
 * Runs pipeline steps on the executor given to SmartInitializer (the computation pool if none).
 */
public class SmartExecutor {

    private static final SmartExecutor INSTANCE = new SmartExecutor();

    public static SmartExecutor getInstance() {
        return INSTANCE;
    }

    public void postTask(TaggedRunnable runnable) {
        // The executor is looked up on every post, so one set later is used from then on.
        Executor executor = SmartInitializer.getExecutor();
        if (executor == null) {
            executor = ThreadEnv.computationExecutor();
        }
        executor.execute(runnable);
    }

    public abstract static class TaggedRunnable implements Runnable {
        /**
         * A name carried with the task; subclasses supply run.
         */
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }
}
