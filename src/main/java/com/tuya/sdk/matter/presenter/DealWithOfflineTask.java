/*
 * Confirms that a lost service is really offline. After a 500 ms pause it arms a 1 s timeout on
 * the main looper that reports the service lost, then asks NsdManager to resolve it.
 * OfflineResolveListener cancels the timeout when the resolve answers.
 */
package com.tuya.sdk.matter.presenter;

import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tuya.smart.android.common.utils.SafeHandler;

public class DealWithOfflineTask implements Runnable {

    public final TuyaMatterDeviceConnectManager manager;
    public final NsdServiceInfo info;

    public DealWithOfflineTask(TuyaMatterDeviceConnectManager manager, NsdServiceInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void run() {
        SystemClock.sleep(500);
        Handler handler = new SafeHandler(Looper.getMainLooper());
        OfflineLostTask lostTask = new OfflineLostTask(this);
        // This is posted before resolveService so that a resolve answering at once still finds a
        // callback to cancel.
        handler.postDelayed(lostTask, 1000);
        manager.mNsdManager.resolveService(info, new OfflineResolveListener(this, handler, lostTask));
    }
}
