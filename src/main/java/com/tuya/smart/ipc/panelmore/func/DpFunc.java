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
 * A function bound to a camera data point: the camera manager says whether the camera has it and
 * what its value is.
 */
public abstract class DpFunc implements ICameraFunc {

    public ITuyaMqttCameraDeviceManager mISyteNoCamera;

    public DpFunc(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        mISyteNoCamera = iSyteNoCamera;
    }

    public abstract Object getCurrentValue();

    public abstract String getDescribe(Context context);
}
