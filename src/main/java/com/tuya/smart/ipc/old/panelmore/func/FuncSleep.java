package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * Sleep (privacy): the camera stops recording and streaming (data point 105).
 */
public class FuncSleep extends DpSwitchFunc {
    public FuncSleep(ITuyaMqttCameraDeviceManager camera) {
        super(camera, "SLEEP", "105", R.string.ipc_settings_sleep);
    }
}
