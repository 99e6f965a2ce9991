/*
 * Plain holder for one time zone: an id, a display string and a name, each null until set, with
 * getters and setters only and no checks or conversions.
 */
package com.tuya.smart.personal.base.bean;

/** A time zone the cloud offers: its id and the name shown. */
public class TimezoneeBean {
    private String timezoneId;
    private String display;
    private String name;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
