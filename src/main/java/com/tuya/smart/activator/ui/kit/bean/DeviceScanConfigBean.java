/*
 * A mutable holder with no logic of its own: each field is read and written only through its
 * getter and setter. The first group describes the found device and, once it is added, its
 * DeviceBean. The second keeps per-find state for the search pages. configStatus starts at 4097
 * and selected at true, so a fresh find is waiting to be added and counts as chosen.
 */
package com.tuya.smart.activator.ui.kit.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device a scan found: its kind, id, name and icon, and the bound device once it is added.
 */
public class DeviceScanConfigBean {
    private int deviceType;
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    /**
     * Null until setDeviceBean is called.
     */
    private DeviceBean deviceBean;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    // What the auto-scan search page and the found-devices page keep per find (searchv2, lightning).
    private String token;
    /**
     * Null unless a failure reply was stored.
     */
    private com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean errorRespBean;
    /** 4097 waiting to be added, 4098 failed, 4099 added. */
    private int configStatus = 4097;
    /**
     * Starts as an empty list, but setData stores whatever reference it gets, null included.
     */
    private java.util.List<String> data = new java.util.ArrayList<>();
    private String extra;
    private com.tuya.smart.android.hardware.bean.HgwBean hgwBean;
    private com.tuya.smart.home.sdk.bean.LightningSearchBean lightningBean;
    /**
     * True from the start, so a find stays selected until setSelected(false) is called.
     */
    private boolean selected = true;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean getErrorRespBean() {
        return errorRespBean;
    }

    public void setErrorRespBean(com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean errorRespBean) {
        this.errorRespBean = errorRespBean;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    /**
     * No range check: any int is stored, not only the three documented states.
     */
    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    /**
     * Returns the held list itself, so changes made through it change this bean.
     */
    public java.util.List<String> getData() {
        return data;
    }

    public void setData(java.util.List<String> data) {
        // The old list is dropped, not merged with the new one.
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public com.tuya.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(com.tuya.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public com.tuya.smart.home.sdk.bean.LightningSearchBean getLightningBean() {
        return lightningBean;
    }

    public void setLightningBean(com.tuya.smart.home.sdk.bean.LightningSearchBean lightningBean) {
        this.lightningBean = lightningBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
