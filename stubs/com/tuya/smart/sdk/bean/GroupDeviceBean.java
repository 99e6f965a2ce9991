// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.GroupDeviceBean (not in the first commit): a device that may join a group.
package com.tuya.smart.sdk.bean;

import java.util.*;

public class GroupDeviceBean {
    private com.tuya.smart.sdk.bean.DeviceBean deviceBean;
    private boolean checked;

    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(com.tuya.smart.sdk.bean.DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The product of the device. */
    public String getProductId() {
        return productId != null ? productId : deviceBean == null ? null : deviceBean.getProductId();
    }

    private String productId;
    private boolean online;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** Whether the device (and its gateway) is online. */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
