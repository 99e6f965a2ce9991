/*
 * Thread factory that gives an executor's threads numbered names and one fixed priority.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "<prefix>-<n>".
 */
public class CustomThreadFactory implements ThreadFactory {

    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public CustomThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter starts at zero and increments before use, so the first thread is prefix-1,
        // then prefix-2; AtomicInteger keeps the numbers unique when several threads create
        // threads at once.
        Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
        thread.setPriority(priority);
        return thread;
    }

    private int priority = Thread.NORM_PRIORITY;

    /** Threads of this priority. */
    public CustomThreadFactory(String prefix, int priority) {
        this(prefix);
        this.priority = priority;
    }
}
