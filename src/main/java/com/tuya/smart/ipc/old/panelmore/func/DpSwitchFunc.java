package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A function that is one switch over one of the camera's data points (a boolean); its row id is the
 * name of the report that updates it.
 */
public abstract class DpSwitchFunc extends DpFunc {
    public DpSwitchFunc(ITuyaMqttCameraDeviceManager camera, String id, String dpId, int nameResId) {
        super(camera, id, dpId, nameResId);
    }

    public boolean isOpen() {
        return Boolean.TRUE.equals(mCamera.getDpValue(mDpId));
    }

    public void setOpen(boolean open) {
        mCamera.publishDp(mDpId, open);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(new SwitchItem(mId, context.getString(mNameResId), NormaItem.LOCATE.MIDDLE, isOpen()));
        return items;
    }

    @Override
    public void onOperate(String action, OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        if (operateType == OPERATE_TYPE.SWITCH) {
            setOpen(isChecked);
        }
    }
}
