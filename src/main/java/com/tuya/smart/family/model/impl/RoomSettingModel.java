/*
 * Supports editing one room. It splits the home's devices into those in the room and those outside
 * it, saves the in-room selection to the room, and renames the room. Each outcome is reported
 * under one of this class's own result codes.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSettingModel extends BaseModel implements IRoomSettingModel {

    public final static int WHAT_GET_ROOM_DEVICES = 1;
    public final static int WHAT_ROOM_SETTING_SAVE_SUC = 2;
    public final static int WHAT_ROOM_SETTING_SAVE_FAIL = 3;
    public final static int WHAT_UPDATE_ROOM_SUC = 4;
    public final static int WHAT_UPDATE_ROOM_FAIL = 5;

    /**
     * Replaced on every save with the DeviceAndGroupInRoomBeans sent to the SDK.
     */
    public List<DeviceAndGroupInRoomBean> mList;

    public RoomSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getRoomDevice(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices) {
        // Null inputs become empty lists, so both map entries are always non-null.
        ArrayList<DeviceInRoomBean> inRoom = roomBean.getIds();
        if (inRoom == null) {
            inRoom = new ArrayList<>();
        }
        if (allDevices == null) {
            allDevices = new ArrayList<>();
        }

        // Removes the room's items from allDevices in place, so a list passed in by the caller is
        // changed; matching relies on DeviceInRoomBean.equals. For example, 5 devices of which 2
        // are in the room leave 3 under outRoom.
        allDevices.removeAll(inRoom);
        Map<String, ArrayList<DeviceInRoomBean>> retMap = new HashMap<String, ArrayList<DeviceInRoomBean>>();
        retMap.put("inRoom", inRoom);
        retMap.put("outRoom", allDevices);

        resultSuccess(WHAT_GET_ROOM_DEVICES, retMap);
    }

    @Override
    public void save(long roomId, List<DeviceInRoomBean> inRom, List<DeviceInRoomBean> outRom) {
        // Each save builds a new list holding only the id and type of each in-room item; roomId
        // picks the target room.
        mList = new ArrayList<>();
        for (DeviceInRoomBean deviceInRoomBean : inRom) {
            DeviceAndGroupInRoomBean room = new DeviceAndGroupInRoomBean();
            room.setId(deviceInRoomBean.getId());
            room.setType(deviceInRoomBean.getType());
            mList.add(room);
        }
        FusionSdk.newFusionRoomInstance(roomId).moveDevGroupListFromRoom(mList, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_ROOM_SETTING_SAVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_ROOM_SETTING_SAVE_SUC, "");
            }
        });
    }

    @Override
    public void updateRoom(long homeId, TRoomBean tRoomBean) {
        // Renames the room given by the bean's id within homeId, using the bean's current name.
        FusionSdk.newFusionRoomInstance(tRoomBean.getRoomId()).updateRoom(homeId, tRoomBean.getName(), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_UPDATE_ROOM_FAIL, s, s1);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_ROOM_SUC, null);
            }
        });
    }
}
