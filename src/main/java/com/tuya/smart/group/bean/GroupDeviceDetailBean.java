package com.tuya.smart.group.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device that may be in the group being made or edited: ticked or not, with its home and room.
 */
public class GroupDeviceDetailBean {
    private boolean checked;
    private DeviceBean deviceBean;
    private String productId;
    private String belongHomeName;
    private String belongRoomName;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public boolean isOnline() {
        return online != null ? online : deviceBean != null && Boolean.TRUE.equals(deviceBean.getIsOnline());
    }

    private Boolean online;

    /** Online as the group's cloud answer says (a zigbee device needs its gateway online too). */
    public void setOnline(boolean online) {
        this.online = online;
    }
}
