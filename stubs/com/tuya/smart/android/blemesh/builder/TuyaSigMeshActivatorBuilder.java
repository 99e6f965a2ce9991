// Stand-in for the cloud SDK builder com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder (not in the first commit): what a SIG mesh activation needs.
package com.tuya.smart.android.blemesh.builder;

public class TuyaSigMeshActivatorBuilder {
    public java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans;
    public int timeOut;
    public com.tuya.smart.sdk.bean.SigMeshBean sigMeshBean;
    public com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener tuyaBlueMeshActivatorListener;

    public TuyaSigMeshActivatorBuilder setSearchDeviceBeans(java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public TuyaSigMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public TuyaSigMeshActivatorBuilder setSigMeshBean(com.tuya.smart.sdk.bean.SigMeshBean sigMeshBean) {
        this.sigMeshBean = sigMeshBean;
        return this;
    }

    public com.tuya.smart.sdk.bean.SigMeshBean getSigMeshBean() {
        return sigMeshBean;
    }

    public TuyaSigMeshActivatorBuilder setTuyaBlueMeshActivatorListener(com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener tuyaBlueMeshActivatorListener) {
        this.tuyaBlueMeshActivatorListener = tuyaBlueMeshActivatorListener;
        return this;
    }

    public com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener getTuyaBlueMeshActivatorListener() {
        return tuyaBlueMeshActivatorListener;
    }
}
