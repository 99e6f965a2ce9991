package com.tuya.smart.panel.newota.view;

/**
 * Firmware upgrade callbacks.
 */
public interface IOTAView {

    /** Told by the model of an upgrade's start, progress, success, failure or waiting for wake-up. */
    interface IOTAControlModel {
        void onStatusChanged(int type, int otaType, String devId, Object data);
    }
}
