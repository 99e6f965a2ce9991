/*
 * Supplies a settings row whose description is the camera's ONVIF address. Like the password row,
 * it is listed only while a manager exists, ONVIF is supported and ONVIF is on.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * The camera's ONVIF address row (shown while ONVIF is on).
 */
public class FuncOnvifIP extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifIP(int id, ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(id);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_onvif_ip;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportOnvif() && mTuyaCamera.isOnvifOpen();
    }

    @Override
    public String getDescribe(Context context) {
        // The address comes back as an Object, so null is shown as an empty description and
        // anything else is shown through String.valueOf.
        Object ip = mTuyaCamera.getOnvifIP();
        return ip == null ? "" : String.valueOf(ip);
    }
}
