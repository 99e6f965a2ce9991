/*
 * Offline reminder switch row whose support flag and on state are plain fields set by the caller,
 * not read from a camera. getDisplayableItemClassType draws the switch from isOpen, and onOperate
 * reacts only to SWITCH operations, posting the new state for the screen to save. Neither field
 * changes in onOperate, so the caller must update isOpen to keep the drawn switch in step.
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

import unnamed.MessageBuilder;

/**
 * Offline reminder switch; switching sends the new state (a Boolean) under the row's id.
 */
public class FuncDevOffline extends DevFunc {

    /**
     * Backs isSupport() and is set once, in the constructor.
     */
    public boolean isSupport;
    public boolean isOpen;

    public FuncDevOffline(int id, boolean support, boolean open) {
        super(id);
        isSupport = support;
        isOpen = open;
    }

    /**
     * Sets isOpen, the switch's drawn state; isSupport keeps its constructed value.
     */
    public void setSupport(boolean open) {
        isOpen = open;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    @Override
    public int getNameResId() {
        return R.string.ty_activator_off_line_warn;
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        if (operateType == ICameraFunc.OPERATE_TYPE.SWITCH) {
            handler.sendMessage(MessageBuilder.getMessage(mMsgClick, isChecked));
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.SINGLE, isOpen));
        return list;
    }
}
