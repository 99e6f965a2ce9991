/*
 * Decides whether the SD-card settings entry appears, based on the SD-card status reported by the
 * camera manager passed in; its title comes from a fixed string resource.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncSDSetting extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncSDSetting(int id, ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(id);
        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public boolean isSupport() {
        // Shown only when status is supported and the status value is an Integer other than 5. A
        // null or non-Integer value, or 5, hides the entry.
        if (mTuyaCamera.isSupportSDcardStatus()) {
            Object sdCardStatus = mTuyaCamera.getSDCardStatusValue();
            if (sdCardStatus instanceof Integer && 5 != (Integer) sdCardStatus) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }
}
