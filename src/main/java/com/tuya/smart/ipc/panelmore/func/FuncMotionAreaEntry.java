package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * The motion page's row that opens the detection area (1683), for a camera that has one.
 */
public class FuncMotionAreaEntry extends DevFunc {

    public final ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncMotionAreaEntry(ITuyaMqttCameraDeviceManager tuyaCamera, int msgClick) {
        super(msgClick);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_motion_area;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportMotionDesignateScreenSwitch();
    }
}
