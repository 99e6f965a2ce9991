/*
 * Plain entry row for access-point mode that holds just an id and its name string. Support, value
 * text and taps come from DevFunc, and no camera state is read.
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
 * Access-point mode row.
 */
public class FuncCameraAP extends DevFunc {

    /**
     * The caller picks the id, and it goes to DevFunc unchanged.
     */
    public FuncCameraAP(int id) {
        super(id);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_ap_mode;
    }
}
