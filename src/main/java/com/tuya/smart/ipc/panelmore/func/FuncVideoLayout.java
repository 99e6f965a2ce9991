/*
 * Video layout entry, shown only when a non-null camera manager reports layout support. Rows come
 * unchanged from DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * 视频布局
 */
public class FuncVideoLayout extends DevFunc {
    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncVideoLayout(ITuyaMqttCameraDeviceManager tuyaCamera, int id) {
        super(id);
        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_video_layout;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the entry instead of throwing.
        return mTuyaCamera != null && mTuyaCamera.isSupportVideoLayout();
    }
}
