package com.tuya.smart.homearmed.camera.proxy.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One camera of the security page's multi-camera view: the device, its channel (its row) and order.
 */
public class HomeSecurityMutilCamera {
    private DeviceBean deviceBean;
    private int channelId;
    private int desplayOrder;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getDesplayOrder() {
        return desplayOrder;
    }

    public void setDesplayOrder(int desplayOrder) {
        this.desplayOrder = desplayOrder;
    }

    /** An offline camera cannot play in the list: its panel opens instead. */
    public boolean isNotSupport() {
        return deviceBean == null || !Boolean.TRUE.equals(deviceBean.getIsOnline());
    }
}
