/*
 * This is the timeout action for DealWithOfflineTask; lost returns early if onResolveFailed
 * already removed the entry.
 */
package com.tuya.sdk.matter.presenter;

public class OfflineLostTask implements Runnable {
    public final DealWithOfflineTask task;

    public OfflineLostTask(DealWithOfflineTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.manager.lost(task.info.getServiceName());
    }
}
