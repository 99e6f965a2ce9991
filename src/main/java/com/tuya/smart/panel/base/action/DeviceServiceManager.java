/*
 * Forwards device and group events (removal, rename, group dissolve, group add) to whichever
 * AbsDeviceService is registered. Each method looks the service up again on every call rather than
 * caching it. When none is registered it does nothing, so callers get no sign that an event was
 * dropped.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;

public class DeviceServiceManager {
    /**
     * The cast to AbsDeviceService is stored as OnDeviceServiceListener, so only listener methods
     * are reachable here.
     */
    public static void onDeviceRemoved(String devId) {
        OnDeviceServiceListener service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onDeviceRemoved(devId);
        }
    }

    public static void onDeviceNameChanged(String s, String name) {
        OnDeviceServiceListener service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onDeviceNameChanged(s, name);
        }
    }

    /**
     * Group events use the numeric group id, unlike the device events, which take string ids.
     */
    public static void onGroupNameChanged(long groupId, String groupName) {
        OnDeviceServiceListener service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupNameChanged(groupId,groupName);
        }
    }

    public static void onGroupDissolved(long groupId) {
        OnDeviceServiceListener service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupDissolved(groupId);
        }
    }

    public static void onGroupAdd(long groupId) {
        OnDeviceServiceListener service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupAdd(groupId);
        }
    }

}
