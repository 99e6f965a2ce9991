package com.tuya.smart.optimus.security.base.api.bean.armed;

/**
 * HomeStateBean: as the home security cloud answers it (parsed by fastjson): a gateway of the home
 * and its state ("0" offline, "1" safe, "-1" being read, "-2" no data).
 */
public class HomeStateBean {
    private String deviceId;
    private String state;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
