// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.DeviceBizPropBean (not in the first commit):
// business properties of a device in a home.
package com.tuya.smart.home.sdk.bean;

public class DeviceBizPropBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    private Integer otaUpgradeStatus = 0;

    /** Firmware upgrade state (ITuyaDeviceUpgradeStatusCallback.UpgradeStatusEnum type). */
    public Integer getOtaUpgradeStatus() {
        return otaUpgradeStatus;
    }

    public void setOtaUpgradeStatus(Integer otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }
}
