// Stand-in for the cloud SDK builder com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder (not in the first commit): what a bluetooth mesh activation needs.
package com.tuya.smart.android.blemesh.builder;

public class TuyaBlueMeshActivatorBuilder {
    public String wifiSsid;
    public String wifiPassword;
    public java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans;
    public String version;
    public com.tuya.smart.sdk.bean.BlueMeshBean blueMeshBean;
    public long homeId;
    public int timeOut;
    public com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener tuyaBlueMeshActivatorListener;

    public TuyaBlueMeshActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public TuyaBlueMeshActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public TuyaBlueMeshActivatorBuilder setSearchDeviceBeans(java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public TuyaBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public TuyaBlueMeshActivatorBuilder setBlueMeshBean(com.tuya.smart.sdk.bean.BlueMeshBean blueMeshBean) {
        this.blueMeshBean = blueMeshBean;
        return this;
    }

    public com.tuya.smart.sdk.bean.BlueMeshBean getBlueMeshBean() {
        return blueMeshBean;
    }

    public TuyaBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public TuyaBlueMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public TuyaBlueMeshActivatorBuilder setTuyaBlueMeshActivatorListener(com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener tuyaBlueMeshActivatorListener) {
        this.tuyaBlueMeshActivatorListener = tuyaBlueMeshActivatorListener;
        return this;
    }

    public com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener getTuyaBlueMeshActivatorListener() {
        return tuyaBlueMeshActivatorListener;
    }
}
