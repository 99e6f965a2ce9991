/*
 * Model operations for one room: loading its devices against the home's full device list, saving
 * which devices move in or out, and updating the room.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

public interface IRoomSettingModel {
    void getRoomDevice(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices);

    void save(long roomId, List<DeviceInRoomBean> inRom, List<DeviceInRoomBean> outRom);

    void updateRoom(long homeId, TRoomBean tRoomBean);

    void onDestroy();
}
