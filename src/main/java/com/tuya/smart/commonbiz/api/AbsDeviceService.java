package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The device service: parsed data points of devices and groups, quick control (publishDps), and
 * the listeners of device/group changes in the current home.
 */
public abstract class AbsDeviceService extends MicroService implements OnDeviceServiceListener {

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void registerClientStatusListener(OnDeviceStatusListener listener);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener listener);

    public abstract void registerClientStatusListener(OnGroupStatusListener listener);

    public abstract void unregisterClientStatusListener(OnGroupStatusListener listener);

    /** The parsed data points of a device (devId) or group (String of its id). */
    public abstract IClientParseBean getDeviceParse(String id);

    public abstract IClientParseBean updateDeviceParseData(DeviceBean deviceBean);

    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    /** Sends a data-point command to a device (devId) or group (String of its id). */
    public abstract void publishDps(String id, String dps, IResultCallback callback);

    public abstract IInfraredSubDevDisplayManager getInfraredSubDevShownManager();

    public abstract void onDeviceRemoved(String devId);

    public abstract void onGroupAdd(long groupId);

    public abstract void onGroupDissolved(long groupId);

    public abstract void onDevicesAdd(java.util.List<String> devIds, boolean configSuccess);

    public abstract void clearCache();

    public abstract void onDestroy();

    public IClientParseBean getDeviceParse(long groupId) {
        return getDeviceParse(com.tuya.smart.commonbiz.manager.GroupTool.generateKey(groupId));
    }

    public void publishDps(long groupId, String dps, IResultCallback callback) {
        publishDps(com.tuya.smart.commonbiz.manager.GroupTool.generateKey(groupId), dps, callback);
    }


    /** Listens to every device and every group; either listener may be null. */
    public void registerClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener) {
        if (deviceListener != null) registerClientStatusListener(deviceListener);
        if (groupListener != null) registerClientStatusListener(groupListener);
    }

    public void unregisterClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener) {
        if (deviceListener != null) unregisterClientStatusListener(deviceListener);
        if (groupListener != null) unregisterClientStatusListener(groupListener);
    }
}
