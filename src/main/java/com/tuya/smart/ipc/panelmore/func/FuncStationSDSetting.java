/*
 * SD-card settings entry for a station device, shown only when the station reports a positive
 * storage type. It renders one row with an empty value, titled from a fixed string resource.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * sd设置
 */
public class FuncStationSDSetting extends DevFunc {

    public ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationSDSetting(int id, ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(id);

        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();


        list.add(DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(getNameResId())
                , "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true));
        return list;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public boolean isSupport() {
        if (mTuyaCamera.isSupportStationStorageType()) {

            // Defaults to 0, so a missing or non-Integer storage type counts as none.
            int type = 0;
            Object value = mTuyaCamera.getStationStorageType();
            if (value instanceof Integer) {
                type = (int) value;
            }
            // For example, type 2 shows the entry, while 0, -1 or a non-Integer value hides it.
            if (type > 0) {
                return true;
            }
        }
        return false;
    }
}
