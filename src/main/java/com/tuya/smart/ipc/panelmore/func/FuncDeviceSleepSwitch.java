/*
 * Sleep switch row that reads and writes the camera directly through its manager. The switch is
 * drawn from isSleepOpen, and a SWITCH operation calls enableSleep with the new state. The row
 * appears only when a manager is present and reports sleep support.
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
 * Sleep (privacy) switch: a sleeping camera neither films nor streams.
 */
public class FuncDeviceSleepSwitch extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncDeviceSleepSwitch(ITuyaMqttCameraDeviceManager tuyaCamera, int id) {
        super(id);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_sleep;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportSleep();
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // Other operation types are ignored, so a plain tap on the row does nothing. mTuyaCamera
        // is used without a null check, so this depends on isSupport having hidden the row when no
        // camera is present.
        if (operateType == ICameraFunc.OPERATE_TYPE.SWITCH) {
            mTuyaCamera.enableSleep(isChecked);
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // MIDDLE places the row inside a group rather than on its own.
        list.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mTuyaCamera.isSleepOpen()));
        return list;
    }
}
