/*
 * Declares a firmware row whose description comes from the OTA manager. The text is empty when no
 * manager was given or the manager reports no new version. Whether the row shows is left to
 * DevFunc.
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

import com.tuya.smart.camera.base.ota.IPCOTAManager;

/**
 * Firmware row: says when new firmware is ready; a tap opens the firmware update page.
 */
public class FuncBaseFirmWareInfo extends DevFunc {

    public IPCOTAManager mOTAManager;

    public FuncBaseFirmWareInfo(int id, IPCOTAManager otaManager) {
        // The id comes first and the OTA manager second.
        super(id);
        mOTAManager = otaManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_firmware;
    }

    @Override
    public String getDescribe(Context context) {
        // hasNewVersion is asked each time the description is built, so the text follows the
        // manager's latest state. A null manager gives an empty string rather than an error.
        return mOTAManager != null && mOTAManager.hasNewVersion() ? context.getString(R.string.ipc_settings_firmware_new) : "";
    }
}
