package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * Wide dynamic range of the picture (data point 107).
 */
public class FuncWDR extends DpSwitchFunc {
    public FuncWDR(ITuyaMqttCameraDeviceManager camera) {
        super(camera, "WDR", "107", R.string.ipc_basic_wdr);
    }
}
