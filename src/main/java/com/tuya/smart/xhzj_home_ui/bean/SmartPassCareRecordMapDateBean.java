/*
 * Groups SmartPassCareRecordMapBean.Records entries under a string time label and a long times
 * value.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

public class SmartPassCareRecordMapDateBean {
    public String time;


    /**
     * Starts as an empty list rather than null, so entries can be added at once; setItemBeans
     * replaces it with the caller's list by reference.
     */
    public ArrayList<SmartPassCareRecordMapBean.Records> itemBeans = new ArrayList<>();
    public long times;

    public ArrayList<SmartPassCareRecordMapBean.Records> getItemBeans() {
        return itemBeans;
    }

    public String getTime() {
        return time;
    }

    public long getTimes() {
        return times;
    }

    public void setItemBeans(ArrayList<SmartPassCareRecordMapBean.Records> itemBeans) {
        this.itemBeans = itemBeans;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
