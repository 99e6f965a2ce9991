/*
 * The volume row counts as supported only when the camera is non-null and reports volume support.
 * A tap posts the constructor's message code.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.ui.old.R;

/**
 * The speaker volume (0-100) of a Toco camera; a tap opens its page.
 */
public class FuncTocoDeviceVolumeSetting extends FuncClickRow {
    public final ITuyaMqttCameraDeviceManager mCamera;

    public FuncTocoDeviceVolumeSetting(int msgWhat, ITuyaMqttCameraDeviceManager camera) {
        super(msgWhat, R.string.ipc_settings_voice_volume);
        mCamera = camera;
    }

    @Override
    public boolean isSupport() {
        return mCamera != null && mCamera.isSupportVoiceVolume();
    }

    @Override
    public String getValue(Context context) {
        Object volume = mCamera.getVoiceVolume();
        // With no volume yet the value is empty; otherwise it is the volume's text form, e.g. 60
        // gives "60".
        return volume == null ? "" : String.valueOf(volume);
    }
}
