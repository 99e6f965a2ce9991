package com.tuya.smart.optimus.security.base.api.bean.mode;

/**
 * Whether a sensor takes part in a mode, as it is saved.
 */
public class SaveModeSettingBean {
    private String deviceId;
    private boolean selected;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
