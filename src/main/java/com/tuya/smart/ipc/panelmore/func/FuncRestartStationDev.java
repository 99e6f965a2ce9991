/*
 * Supplies the title of the base station restart row. It uses the same title string as the camera
 * restart row, so the two rows are told apart only by the id given to the constructor. Its
 * visibility follows the base class default.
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
 * Row that restarts the base station.
 */
public class FuncRestartStationDev extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncRestartStationDev(int id, ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(id);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_restart_device;
    }
}
