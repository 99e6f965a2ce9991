/*
 * Siren adjustment entry, shown when the camera manager offers volume or duration progress control
 * for the siren. Rows come unchanged from DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * 警笛相关
 */
public class FuncSirenAdjust extends DevFunc {
    /**
     * Read by isSupport without a null check, so the constructor argument must be non-null.
     */
    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncSirenAdjust(ITuyaMqttCameraDeviceManager tuyaCamera, int id) {
        super(id);
        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_siren_adjust_title;
    }

    @Override
    public boolean isSupport() {
        // Either capability on its own is enough to show the entry.
        return mTuyaCamera.isSupportSirenVolumeProgress() || mTuyaCamera.isSupportSirenDurationProgress();
    }
}
