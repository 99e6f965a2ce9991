package com.tuya.smart.optimus.security.base.api.bean.mode;

/**
 * A mode's delays in seconds: the countdown before it is armed, and the delay before an alarm goes off.
 */
public class DelayTimeBean {
    private int enableDelayTime;
    private int alarmDelayTime;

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
