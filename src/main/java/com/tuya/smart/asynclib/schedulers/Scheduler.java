package com.tuya.smart.asynclib.schedulers;

/**
 * Where a piece of work runs.
 */
public interface Scheduler {

    void execute(Runnable runnable);

    void executeDelay(Runnable runnable, long delay);
}
