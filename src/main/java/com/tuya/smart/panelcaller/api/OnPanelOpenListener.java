package com.tuya.smart.panelcaller.api;

/**
 * Told when a device's panel opens.
 */
public interface OnPanelOpenListener {
    void onOpenPanel(String devId, long homeId);
}
