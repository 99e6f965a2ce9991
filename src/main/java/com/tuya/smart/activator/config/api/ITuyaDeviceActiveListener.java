package com.tuya.smart.activator.config.api;

import java.util.List;

/**
 * Told by the add-device flow: devices were added, a device's panel should open, rooms changed.
 */
public interface ITuyaDeviceActiveListener {
    void onDevicesAdd(List<String> devIds);

    void onOpenDevicePanel(String devId);

    void onRoomDataUpdate();
}
