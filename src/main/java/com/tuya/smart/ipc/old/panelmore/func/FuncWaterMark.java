package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * The time watermark on the picture (data point 104).
 */
public class FuncWaterMark extends DpSwitchFunc {
    public FuncWaterMark(ITuyaMqttCameraDeviceManager camera) {
        super(camera, "WATERMARK", "104", R.string.ipc_basic_osd_watermark);
    }
}
