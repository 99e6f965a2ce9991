// Stand-in for the cloud SDK's LAN device layer com.tuya.sdk.hardware.HardwareManager (not in the first commit):
// the devices it was told about (by gateway id) and the listeners for their online state, the devices found
// and their answers. The stand-in phone has no LAN link to a device (the stand-in devices pair through
// standin/devices/Radio), so a frame sent to a device is reported as not delivered.
package com.tuya.sdk.hardware;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class HardwareManager implements ITuyaHardware {
    public static final String NOT_REACHABLE = "-1";
    private static final HardwareManager INSTANCE = new HardwareManager();

    final Map<String, HgwBean> devices = new ConcurrentHashMap<>();
    final Map<String, String> localKeys = new ConcurrentHashMap<>();
    final Set<HardwareUpdateListener> updateListeners = new CopyOnWriteArraySet<>();
    final Set<HardwareResponseListener> responseListeners = new CopyOnWriteArraySet<>();
    boolean started;

    public static HardwareManager getInstance() {
        return INSTANCE;
    }

    public void startService(Context context) {
        started = true;
    }

    public void addUpdateListener(HardwareUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(HardwareUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void addResponseListener(HardwareResponseListener listener) {
        responseListeners.add(listener);
    }

    public void removeResponseListener(HardwareResponseListener listener) {
        responseListeners.remove(listener);
    }

    public void addHgw(HgwBean hgwBean) {
        if (hgwBean != null && hgwBean.getGwId() != null) {
            devices.put(hgwBean.getGwId(), hgwBean);
        }
    }

    public void deleteDev(String devId) {
        if (devId != null) {
            devices.remove(devId);
            localKeys.remove(devId);
        }
    }

    public void send(String devId, int frameType, byte[] data, SendCallback callback) {
        if (callback != null) {
            callback.onError(NOT_REACHABLE, "device " + devId + " is not reachable on the LAN");
        }
    }

    @Override
    public void putHgwBean(String gwId, HgwBean hgwBean) {
        if (gwId != null && hgwBean != null) {
            devices.put(gwId, hgwBean);
        }
    }

    @Override
    public void control(String devId, int frameType, byte[] data, IResultCallback callback) {
        if (callback != null) {
            callback.onError(NOT_REACHABLE, "device " + devId + " is not reachable on the LAN");
        }
    }
}
