/*
 * Plain holder of one device row in a mode's settings, as getDeviceListWithMode answers it. Every
 * field starts null or false until it is set.
 */
package com.tuya.smart.optimus.security.base.api.bean.mode;

/**
 * A sensor of the home and whether it takes part in a mode.
 */
public class ModeSettingDeviceBean {
    private String deviceId;
    private String deviceName;
    private String iconUrl;
    /**
     * Of these fields, only this flag and deviceId also exist in SaveModeSettingBean.
     */
    private boolean selected;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
