/*
 * A function shown as a single ButtonItem whose id is mId and whose text is the mNameResId string.
 * Only a CLICK publishes true on mDpId; SWITCH and CHECK do nothing.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A function that is one button: a tap sends true on one of the camera's data points.
 */
public abstract class DpClickFunc extends DpFunc {
    public DpClickFunc(ITuyaMqttCameraDeviceManager camera, String id, String dpId, int nameResId) {
        super(camera, id, dpId, nameResId);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        // A new one-row list is built on each call.
        items.add(new ButtonItem(mId, context.getString(mNameResId)));
        return items;
    }

    @Override
    public void onOperate(String action, OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // action, isChecked and handler are not used, and the value sent is always true, never a
        // toggle.
        if (operateType == OPERATE_TYPE.CLICK) {
            mCamera.publishDp(mDpId, true);
        }
    }
}
