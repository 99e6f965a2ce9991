/*
 * Contract for the room list screen: the rooms, the outcomes of loading, saving and deleting, and
 * device data.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageView {
    void updateData(List<TRoomBean> rooms);

    void getRoomListFail(String error, String errorCode);

    void saveSuc();

    void saveFail(String error, String errorCode);

    void deleteRoomSuc();

    void deleteRoomFail(String error, String errorCode);

    void getDevTypeData(List<DeviceInRoomBean> devices);
}
