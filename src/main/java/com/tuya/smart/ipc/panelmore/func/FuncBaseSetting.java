/*
 * Plain entry row for the basic function settings. It holds only its id and a name string, takes
 * support, value text, taps and display from DevFunc, and reads no camera state.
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
 * Basic function settings row (flip, talk mode ...).
 */
public class FuncBaseSetting extends DevFunc {

    /**
     * The id is all the row keeps, and it goes to the DevFunc constructor unchanged.
     */
    public FuncBaseSetting(int id) {
        super(id);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_basic_function;
    }
}
