package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * Opens the door lock wired to the camera (data point 136).
 */
public class FuncElectricLock extends DpClickFunc {
    public FuncElectricLock(ITuyaMqttCameraDeviceManager camera) {
        super(camera, "ELECTRIC_LOCK", "136", R.string.ipc_settings_remote_unlock);
    }
}
