/*
 * Declares the motion detection row, shown only when a camera manager was given and it reports
 * motion monitoring support. Its description reads the camera's current on or off state each time
 * it is built.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion detection row: on or off as its value; a tap opens the detection settings.
 */
public class FuncBaseMotionMonitor extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBaseMotionMonitor(int id, ITuyaMqttCameraDeviceManager tuyaCamera) {
        // Takes the id first and the camera manager second, the reverse of FaceDetectModel.
        super(id);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_motion_detected_switch_settings;
    }

    @Override
    public boolean isSupport() {
        // A null manager makes the row unsupported instead of throwing.
        return mTuyaCamera != null && mTuyaCamera.isSupportMotionMonitor();
    }

    @Override
    public String getDescribe(Context context) {
        // isMotionMonitorOpen true gives the on text and false the off text. The manager must be
        // non-null here, since this line does not check it.
        return context.getString(mTuyaCamera.isMotionMonitorOpen() ? R.string.ipc_settings_status_on : R.string.ipc_settings_status_off);
    }
}
