package com.tuya.smart.activator.ui.kit.eventbus.event;

/**
 * Hears how a bluetooth + Wi-Fi device's pairing ended (ConfigProcessEventModel, posted by its
 * progress page).
 */
public interface BleWifiConfigProcessEvent {
    void onEvent(ConfigProcessEventModel model);
}
