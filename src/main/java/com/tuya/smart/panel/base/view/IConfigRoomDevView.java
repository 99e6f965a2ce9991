package com.tuya.smart.panel.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The room picker of a device or group: the home's rooms, and whether the device must be bound to a
 * design model of the home.
 */
public interface IConfigRoomDevView {
    void updateRoomList(List<RoomBean> rooms);

    void showBindDeviceModel(boolean needBindModel);
}
