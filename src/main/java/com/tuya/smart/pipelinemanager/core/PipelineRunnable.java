package com.tuya.smart.pipelinemanager.core;

import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.tuya.smart.pipelinemanager.core.utils.LogUtils;

/**
 * Wraps one task: blocks until its dependencies finish, runs it, then (even if it throws) releases
 * its children and counts down the manager's await latch.
 */
public class PipelineRunnable implements Runnable {


    public AbsPipelineTask mTask;
    public String taskName;
    public InnerTaskManager mTaskManager;

    public PipelineRunnable(AbsPipelineTask task, InnerTaskManager taskManager) {
        mTask = task;
        mTaskManager = taskManager;
        taskName = task.getClass().getName();
    }

    @Override
    public void run() {
        LogUtils.d(String.format("%s task waiting for run", taskName));
        //wait until depends complete
        mTask.waitForDepends();

        long start = System.currentTimeMillis();
        LogUtils.d(String.format("%s task starting...", taskName));

        try {
            //real task logic
            mTask.run();

            long runCost = System.currentTimeMillis() - start;

            LogUtils.d(String.format("%s task complete cost %s ms in thread %s...", taskName, runCost, Thread.currentThread().getName()));
        } finally {
            // Called only after the task body, also when it throws, so dependents never start
            // before this task has finished and never wait on it forever.
            mTaskManager.notifyChildren(mTask);
            mTaskManager.notifyComplete(mTask);
        }
    }
}
