package com.tuya.smart.activator.ui.kit.eventbus.event;

import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel;

/**
 * Hears a pairing page's step change (TuyaConfigEventSender.sendDevConfigChangePage): the Wi-Fi was
 * chosen (1004), pairing ended (1001 added, 1002 failed).
 */
public interface DevConfigChangeFragmentEvent {
    void onEventMainThread(DevConfigSwitchFragmentEventModel model);
}
