/*
 * Contract for a room's settings screen: devices inside and outside the room, and save outcomes.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;

import java.util.List;

public interface IRoomSettingView {
    void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom);

    /**
     * The error code comes before the text here, unlike most failure callbacks in these views.
     */
    void saveError(String errorCode, String error);

    void updateRoomSuc();

    void saveSuc();
}
