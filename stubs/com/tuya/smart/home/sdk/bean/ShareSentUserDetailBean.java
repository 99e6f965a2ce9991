// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean (not in the first commit):
// one share relation in detail: the other account's name, the name given to it, and the shared devices.
package com.tuya.smart.home.sdk.bean;

import java.util.List;

public class ShareSentUserDetailBean {
    private List<DeviceShareBean> devices;
    private String nameWithoutRemark;
    private String remarkName;

    public List<DeviceShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceShareBean> devices) {
        this.devices = devices;
    }

    public String getNameWithoutRemark() {
        return nameWithoutRemark;
    }

    public void setNameWithoutRemark(String nameWithoutRemark) {
        this.nameWithoutRemark = nameWithoutRemark;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
