/*
 * Receives the answer to the confirming resolve started by DealWithOfflineTask and cancels its
 * pending 1 s timeout either way.
 */
package com.tuya.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

public class OfflineResolveListener implements NsdManager.ResolveListener {

    public final DealWithOfflineTask task;
    public final Handler handler;
    public final Runnable runnable;

    public OfflineResolveListener(DealWithOfflineTask task, Handler handler, Runnable runnable) {
        this.task = task;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // A failed resolve counts as the device being gone, so it is reported lost at once instead
        // of after the timeout.
        handler.removeCallbacks(this.runnable);
        task.manager.lost(serviceInfo.getServiceName());
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        // A successful resolve means the device still answers, so only the timeout is cancelled
        // and it stays online.
        handler.removeCallbacks(this.runnable);
    }
}
