/*
 * Base for pipeline tasks. A subclass declares which task classes it depends on and which
 * scheduler it runs on, and a latch sized to the dependency count holds back run until the manager
 * counts it down.
 */
package com.tuya.smart.pipelinemanager.core.task;

import com.tuya.smart.asynclib.schedulers.Scheduler;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The field initializers call runOn and dependsOns while the base class is being constructed,
 * before subclass fields are assigned, so overrides should not read subclass instance state.
 */
public abstract class AbsPipelineTask implements Runnable {

    //调度器
    public Scheduler scheduler = this.runOn();

    //countdown who depends on
    public final CountDownLatch mDependsCount = new CountDownLatch(dependsOns() == null ? 0 : dependsOns().size());

    /**
     * task list who depends on
     */
    public abstract List<Class<? extends AbsPipelineTask>> dependsOns();

    /**
     * task run thread , default is UI thread
     */
    public Scheduler runOn(){
        return ThreadEnv.ui();
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * Only takes effect for placement and UI classification if called before the manager's
     * execute.
     */
    public void resetScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Override to return true so the manager's await also waits for this task when it runs off the
     * UI scheduler.
     */
    public boolean needWait(){
        return false;
    }


    public void notifyOneDependsComplete() {
        mDependsCount.countDown();
    }

    /**
     * Used during sorting for each dependency class that is not registered, so the latch never
     * waits for it.
     */
    public void notifyInvalidCountdown() {
        mDependsCount.countDown();
    }

    public void waitForDepends() {
        try {
            mDependsCount.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public abstract void run();

}
