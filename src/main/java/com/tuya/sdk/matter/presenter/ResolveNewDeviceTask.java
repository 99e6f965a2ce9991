/*
 * Checks a newly registered device on the executor. After a 500 ms pause it stops if the device is
 * already online; otherwise it resolves the _matter._tcp. service by name, and
 * ResolveNewDeviceListener marks it online on success.
 */
package com.tuya.sdk.matter.presenter;

import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;

public class ResolveNewDeviceTask implements Runnable {
    public final TuyaMatterDeviceConnectManager manager;
    public final String devId;
    public final String serviceName;

    public ResolveNewDeviceTask(TuyaMatterDeviceConnectManager manager, String devId, String serviceName) {
        this.manager = manager;
        this.devId = devId;
        this.serviceName = serviceName;
    }

    @Override
    public void run() {
        // The pause gives onServiceFound a chance to mark the device online first, and the
        // isDiscovered check then skips a redundant resolve.
        SystemClock.sleep(500);
        if (manager.isDiscovered(devId)) {
            return;
        }

        // 未发现则主动解析服务

        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        // Only the name and type are set; no host or port is given to the resolve.
        serviceInfo.setServiceName(serviceName);
        serviceInfo.setServiceType(TuyaMatterDeviceConnectManager.SERVICE_TYPE_TCP);
        manager.mNsdManager.resolveService(serviceInfo, new ResolveNewDeviceListener(this));
    }
}
