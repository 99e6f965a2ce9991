/*
 * Supplies the title and visibility of a settings row for the ONVIF password. The row is listed
 * only when a camera manager is present, the device supports ONVIF and ONVIF is currently switched
 * on.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * The ONVIF password row (shown while ONVIF is on); a tap opens the password page.
 */
public class FuncOnvifChangePwd extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifChangePwd(int id, ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(id);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_onvif_change_pwd;
    }

    @Override
    public boolean isSupport() {
        // The null check comes first so that the two device queries never run on a missing
        // manager.
        return mTuyaCamera != null && mTuyaCamera.isSupportOnvif() && mTuyaCamera.isOnvifOpen();
    }
}
