package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * Turns the pan/tilt head round once to find its place again (data point 132).
 */
public class FuncCalibrate extends DpClickFunc {
    public FuncCalibrate(ITuyaMqttCameraDeviceManager camera) {
        super(camera, "CALIBRATION", "132", R.string.ipc_basic_calibration);
    }
}
