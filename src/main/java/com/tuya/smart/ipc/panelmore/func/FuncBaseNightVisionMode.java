/*
 * Night vision entry row whose value text is the camera's current mode, labelled through
 * FuncNightVisionModeChoose.modeName so that this row and the choice list show the same wording.
 * It is shown only when a camera manager exists and reports night vision support.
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

import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;

/**
 * Night vision row with the current mode as its value; a tap opens the mode choice.
 */
public class FuncBaseNightVisionMode extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBaseNightVisionMode(ITuyaMqttCameraDeviceManager tuyaCamera, int id) {
        super(id);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_night_vision;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportNightVisionMode();
    }

    @Override
    public String getDescribe(Context context) {
        // String.valueOf turns a null mode into "null", which matches no mode and so gives an
        // empty value. mTuyaCamera is used here without a null check, so this is meant to be
        // called only on a row that isSupport has let through.
        return FuncNightVisionModeChoose.modeName(context, String.valueOf(mTuyaCamera.getNightVisionMode()));
    }
}
