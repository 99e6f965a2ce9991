/*
 * Extends the home item UI bean with an integer systemType, plus a constructor that builds the
 * extended bean from an existing base bean one field at a time.
 */
package com.tuya.smart.homepage.bean;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

public class HomeItemUIBeanEx extends HomeItemUIBean {
    /**
     * Neither constructor assigns it, so a bean built from an existing item still starts at 1.
     */
    public int systemType = 1;

    public HomeItemUIBeanEx() {
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public HomeItemUIBeanEx(HomeItemUIBean item){
        setId(item.getId());
        setTitle(item.getTitle());
        setStatusTip(item.getStatusTip());
        setRoomBelong(item.getRoomBelong());
        setOnline(item.isOnline());
        setShared(item.isShared());
        setSwitchStatus(item.getSwitchStatus());
        setShowAllSubItems(item.isShowAllSubItems());
        setIconUrl(item.getIconUrl());
        setClientSortId(item.getClientSortId());
        setRoomSortId(item.getRoomSortId());
        setActiveTime(item.getActiveTime());
        setErrorCode(item.getErrorCode());
        setDeviceUiBeanList(item.getDeviceUiBeanList());
        setCategory(item.getCategory());
        setMonitorUIBean(item.getMonitorUIBean());
        setSensorUIBeanList(item.getSensorUIBeanList());
        setTag(item.getTag());
        setBleOnlineStatus(item.getBleOnlineStatus());
        // The room list is appended through addAll on the list the base getter returns instead of
        // being set, so that getter must not return null for either bean.
        getRoomBelongList().addAll(item.getRoomBelongList());
    }
}
