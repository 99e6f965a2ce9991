/*
 * Holds endTime, loops and startTime as strings with no parsing or range check, so any format is
 * stored as given; each starts null.
 */
package com.tuya.smart.xhzj_home_ui.bean;

public class SmartPassCarePushSettingBean {

    public String endTime;
    public String loops;
    public String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getLoops() {
        return loops;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
