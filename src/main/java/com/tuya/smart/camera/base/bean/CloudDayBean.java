package com.tuya.smart.camera.base.bean;

import java.util.TimeZone;

/**
 * A day with cloud recordings of a camera (the cloud's day count list), ordered by day; the playback page marks
 * the chosen one.
 */
public class CloudDayBean implements Comparable<CloudDayBean> {
    public enum STATUS {
        SELECT, UN_SELECT
    }

    private String uploadDay;
    private TimeZone timeZone;
    private STATUS status = STATUS.UN_SELECT;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    @Override
    public int compareTo(CloudDayBean other) {
        String day = uploadDay == null ? "" : uploadDay;
        return day.compareTo(other.uploadDay == null ? "" : other.uploadDay);
    }
}
