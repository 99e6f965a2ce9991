/*
 * Row that shows the camera's room name as its value text. The name is given at construction and
 * can be replaced later with setRoomName, so the screen must call that and refresh the list when
 * the room changes.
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
 * The room the camera is in; a tap opens the room choice.
 */
public class FuncDevLocation extends DevFunc {

    /**
     * May be null, in which case getDescribe shows an empty value.
     */
    public String mRoomName;

    public FuncDevLocation(int id, String roomName) {
        super(id);
        mRoomName = roomName;
    }

    /**
     * Only stores the name; the list shows it the next time getDescribe is called.
     */
    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_device_location;
    }

    @Override
    public String getDescribe(Context context) {
        return mRoomName == null ? "" : mRoomName;
    }
}
