/*
 * Holds a flat row with the access fields of SmartWalkRecordBean.Records (accessStatus,
 * accessTime, accessType, deviceName), plus month, year and time strings and an int type. The
 * class ties none of these together: month, year and time are not derived from accessTime, so
 * whoever fills the row must set them consistently.
 */
package com.tuya.smart.xhzj_home_ui.bean;

public class SmartWalkRecordUIBean {
    public String month;
    public String year;
    public String time;

    public String deviceName;

    public int accessStatus;
    public long accessTime;
    public int accessType;

    /**
     * type defaults to 0 until set, and this class defines no meanings for its values.
     */
    public int type;

    public int getAccessStatus() {
        return accessStatus;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public int getAccessType() {
        return accessType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMonth() {
        return month;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public void setAccessStatus(int accessStatus) {
        this.accessStatus = accessStatus;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
