package com.tuya.smart.optimus.security.base.api.bean.armed;

/**
 * The home's security state: its mode and the alarm going on, if any (alarmType empty when none).
 */
public class HomeInfoBean {
    private String mode;
    private String alarmType;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

}
