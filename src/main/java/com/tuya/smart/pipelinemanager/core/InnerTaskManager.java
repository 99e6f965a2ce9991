/*
 * Collects pipeline tasks keyed by their class, orders them by their dependencies, and then runs
 * them. Tasks whose scheduler is not the UI scheduler are handed to their schedulers first. UI
 * tasks then run inline on the calling thread in sorted order. Each task blocks on its own
 * dependency latch, and when it finishes PipelineRunnable calls notifyChildren and notifyComplete
 * to release its dependents and count down the await latch. addTask must come before execute, and
 * await needs execute first because fillTaskByScheduler creates that latch.
 */
package com.tuya.smart.pipelinemanager.core;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.pipelinemanager.core.sort.TopoSortUtils;
import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.tuya.smart.pipelinemanager.core.utils.BaseUtils;
import com.tuya.smart.pipelinemanager.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class InnerTaskManager implements ITaskManager {
    // task
    public List<AbsPipelineTask> mPipelineTaskList;
    //sort all task topologically
    public List<AbsPipelineTask> mSortedAllTaskList;
    //sort ui task topologically
    public List<AbsPipelineTask> mSortedUiTaskList;
    //sort async task topologically
    public List<AbsPipelineTask> mSortedAsyncTaskList;
    //cache tasks whose depends are other tasks
    public Map<Class<? extends AbsPipelineTask>, List<Class<? extends AbsPipelineTask>>> mChildrenTaskMap;
    //cache tasks which mapped by Class Object
    public Map<Class<? extends AbsPipelineTask>, AbsPipelineTask> mTaskClzMap;
    //count async task in blocking scheduling threads
    public CountDownLatch asyncWaitCount;

    @Override
    public ITaskManager addTask(AbsPipelineTask pipelineTask) {
        if (mPipelineTaskList == null) {
            mPipelineTaskList = new ArrayList<>();
        }
        if (mTaskClzMap == null) {
            mTaskClzMap = new HashMap<>();
        }
        // One task per class: a second instance of an already added class makes throwE throw a
        // RuntimeException.
        if (mTaskClzMap.containsKey(pipelineTask.getClass())) {
            LogUtils.throwE(String.format("%s has duplicate task", pipelineTask.getClass().getName()));
            return this;
        }
        mTaskClzMap.put(pipelineTask.getClass(), pipelineTask);
        mPipelineTaskList.add(pipelineTask);
        return this;
    }

    @Override
    public void await() {
        if (asyncWaitCount == null) {
            // throwE throws, so a null latch is never awaited.
            LogUtils.throwE("should call execute before call await");
        }
        try {
            asyncWaitCount.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching cleared, and await returns without all
            // waited tasks being done.
            Thread.currentThread().interrupt();
        }

    }

    @Override
    public ITaskManager execute() {
        sort();
        fillTaskByScheduler();
        // Async tasks are submitted before the inline loop. A UI task that depends on an async
        // task can only get past its latch because that task is already running elsewhere, and the
        // calling thread would block forever otherwise.
        executeAsync();
        executeSync();
        return this;
    }

    private void executeAsync() {
        for (AbsPipelineTask task : mSortedAsyncTaskList) {
            task.getScheduler().execute(new PipelineRunnable(task, this));
        }
    }

    private void executeSync() {
        for (AbsPipelineTask task : mSortedUiTaskList) {
            PipelineRunnable runnable = new PipelineRunnable(task, this);
            runnable.run();
        }
    }

    private void sort() {
        if (mChildrenTaskMap == null) {
            // Created once, sized to the task count, and filled by the sort.
            mChildrenTaskMap = new HashMap<>(mPipelineTaskList.size());
        }
        //sort all task topologically
        mSortedAllTaskList = TopoSortUtils.topoSortResult(mPipelineTaskList, mTaskClzMap, mChildrenTaskMap);
    }

    private void fillTaskByScheduler() {
        mSortedUiTaskList = new ArrayList<>();
        mSortedAsyncTaskList = new ArrayList<>();
        int waitAsyncCount = 0;
        for (AbsPipelineTask task : mSortedAllTaskList) {
            LogUtils.d(String.format("sorted task %s", task.getClass().getName()));
            //ui thread task
            if (ThreadEnv.ui() == task.getScheduler()) {
                mSortedUiTaskList.add(task);
            }
            //async thread task
            else {
                if (task.needWait()) {
                    waitAsyncCount++;
                }
                mSortedAsyncTaskList.add(task);
            }
        }
        // Latch count is the number of non-UI tasks with needWait. For example, three async tasks
        // with two needing a wait give 2, and await returns after both finish; with zero, await
        // returns at once.
        asyncWaitCount = new CountDownLatch(waitAsyncCount);
    }

    /**
     * after run complete , notify which depends on it to notifyOneDependsComplete
     */
    public void notifyChildren(AbsPipelineTask pipelineTask) {
        //no children
        if (mChildrenTaskMap == null) {
            return;
        }
        List<Class<? extends AbsPipelineTask>> childrenList = mChildrenTaskMap.get(pipelineTask.getClass());
        if (BaseUtils.isListEmpty(childrenList)) {
            return;
        }
        // Each finished parent decrements every child's latch once, so a child with two parents
        // starts after both have finished.
        for (Class<? extends AbsPipelineTask> child : childrenList) {
            AbsPipelineTask childTask = mTaskClzMap.get(child);
            childTask.notifyOneDependsComplete();
        }

    }

    /**
     * count down complete
     */
    public void notifyComplete(AbsPipelineTask pipelineTask) {
        //if ui thread or no wait , never countdown
        if (ThreadEnv.ui() == pipelineTask.getScheduler()) {
            // UI tasks were never counted into the latch in fillTaskByScheduler, so counting them
            // down here would release await too early.
            return;
        }
        if (pipelineTask.needWait()) {
            asyncWaitCount.countDown();
        }
    }
}
