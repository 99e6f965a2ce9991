package com.tuya.smart.activator.config.api;

import java.util.List;

/**
 * Told what the pairing flow did: devices added, a device whose panel should open, rooms changed.
 */
public interface ITuyaDeviceActiveListener {
    void onDevicesAdd(List<String> devIds);

    void onOpenDevicePanel(String devId);

    void onRoomDataUpdate();
}
