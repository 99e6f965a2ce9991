// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.TimerTask (not in the first commit): a device's or group's timers.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    private List<Timer> timerList;

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
