/*
 * Wraps an InnerTaskManager: tasks are passed straight on, and its execute and await run only
 * after a task has been added. The Builder returns a new manager on each createManager call.
 */
package com.tuya.smart.pipelinemanager.core;

import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * Collects tasks for an InnerTaskManager; with no task added, execute() and await() do nothing.
 */
public class TYTaskManager implements ITaskManager {

    private final InnerTaskManager mInner = new InnerTaskManager();
    /**
     * Set by the first addTask and never cleared.
     */
    private boolean mHasTask;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ITaskManager addTask(AbsPipelineTask pipelineTask) {
        mInner.addTask(pipelineTask);
        mHasTask = true;
        return this;
    }

    @Override
    public ITaskManager execute() {
        if (mHasTask) {
            mInner.execute();
        }
        return this;
    }

    @Override
    public void await() {
        if (mHasTask) {
            mInner.await();
        }
    }

    public static class Builder {
        public ITaskManager createManager() {
            return new TYTaskManager();
        }
    }
}
