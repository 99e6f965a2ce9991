package com.tuya.smart.panel.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * A device's or group's base information page: its rows (icon, name, room), the icon header, a new
 * icon and a new room.
 */
public interface IDevBaseInfoView {
    void updateData(List<MenuBean> menuBeans);

    void showIcon();

    void updateDeviceImg(String devId, String url);

    void updateDeviceLocation(String roomName);
}
