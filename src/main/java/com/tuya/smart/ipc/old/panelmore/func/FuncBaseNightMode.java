/*
 * The night mode row counts as supported only when the camera is non-null and reports night mode
 * support. A tap posts the message code given to the constructor, and the row's value slot stays
 * empty.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * The infrared night light (auto, off, on); a tap asks for the choice.
 */
public class FuncBaseNightMode extends FuncClickRow {
    public final ITuyaMqttCameraDeviceManager mCamera;

    public FuncBaseNightMode(ITuyaMqttCameraDeviceManager camera, int msgWhat) {
        super(msgWhat, R.string.ipc_settings_night_mode);
        mCamera = camera;
    }

    @Override
    public boolean isSupport() {
        return mCamera != null && mCamera.isSupportNightMode();
    }

    @Override
    public String getValue(Context context) {
        return "";
    }
}
