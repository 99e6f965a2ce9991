/*
 * A status light switch with row id INDICATOR_LIGHT over data point "101". It is on only when the
 * camera's value there is Boolean true.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * The camera's status indicator light (data point 101).
 */
public class FuncStatusLight extends DpSwitchFunc {
    public FuncStatusLight(ITuyaMqttCameraDeviceManager camera) {
        super(camera, "INDICATOR_LIGHT", "101", R.string.ipc_basic_status_indicator);
    }
}
