package com.tuya.sdk.matter.business;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The library's view of the SDK's devices: a device by id, the LAN manager, and whether a device is one the
 * phone controls over Matter itself (a third-party Matter device or a Tuya Matter device of its own, not a
 * gateway's sub-device).
 */
public enum ModuleBusiness {
    INSTANCE;

    public DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        return plugin == null || devId == null ? null : plugin.getDevListCacheManager().getDev(devId);
    }

    public DeviceRespBean getDeviceRespBean(String devId) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        return plugin == null || devId == null ? null : plugin.getDevListCacheManager().getDevRespBean(devId);
    }

    /** The LAN manager of the SDK, or null when the SDK offers none. */
    public ITuyaDeviceListManager getTuyaDeviceInstance() {
        return PluginManager.service(ITuyaDeviceListManager.class);
    }

    public boolean isTripartiteOrTyWifiMatter(String devId) {
        DeviceBean dev = getDeviceBean(devId);
        if (dev == null) {
            return false;
        }
        boolean subDevice = dev.getParentId() != null && !dev.getParentId().isEmpty();
        return dev.isTripartiteMatter() || (dev.isTuyaMatter() && !subDevice);
    }
}
