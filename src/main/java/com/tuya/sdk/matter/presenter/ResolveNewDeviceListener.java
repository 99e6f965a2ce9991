/*
 * Completes ResolveNewDeviceTask: a successful resolve marks the task's service name online for
 * its devId. A failed resolve changes nothing, so the device stays offline until onServiceFound
 * matches it.
 */
package com.tuya.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public class ResolveNewDeviceListener implements NsdManager.ResolveListener {
    public final ResolveNewDeviceTask task;

    public ResolveNewDeviceListener(ResolveNewDeviceTask task) {
        this.task = task;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        task.manager.found(task.serviceName, task.devId);
    }
}
