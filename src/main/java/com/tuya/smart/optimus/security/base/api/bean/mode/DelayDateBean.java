/*
 * Plain holder that pairs a mode string with two int delays, both 0 until set;
 * getAllModeDelayRuleWithHomeId answers a list of these.
 */
package com.tuya.smart.optimus.security.base.api.bean.mode;

/**
 * One mode with its delays in seconds.
 */
public class DelayDateBean {
    /**
     * A free string; nothing here limits it to a set of values.
     */
    private String mode;
    private int enableDelayTime;
    private int alarmDelayTime;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getEnableDelayTime() {
        return enableDelayTime;
    }

    public void setEnableDelayTime(int enableDelayTime) {
        this.enableDelayTime = enableDelayTime;
    }

    public int getAlarmDelayTime() {
        return alarmDelayTime;
    }

    public void setAlarmDelayTime(int alarmDelayTime) {
        this.alarmDelayTime = alarmDelayTime;
    }

}
