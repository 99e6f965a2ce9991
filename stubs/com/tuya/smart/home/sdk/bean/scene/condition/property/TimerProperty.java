// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.condition.property.TimerProperty (not in the first commit): the time rules of a timer condition.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.*;

public class TimerProperty implements IProperty {
    private String timeZoneId;
    private String loops;
    private String time;
    private String date;

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getData() {
        return date;
    }

    public void setData(String data) {
        this.date = data;
    }

    public String getTimezoneId() {
        return timeZoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timeZoneId = timezoneId;
    }
}
