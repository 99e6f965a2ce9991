/*
 * Groups SmartPassCareRecordMapDateBean entries under month and year strings plus a long times
 * value, one level above the date grouping.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

public class SmartPassCareRecordMapUiBean {
    public String month;
    public String year;

    /**
     * Starts empty, not null, so adding works right after construction; setItemBeans stores the
     * caller's list without copying it.
     */
    public ArrayList<SmartPassCareRecordMapDateBean> itemBeans = new ArrayList<>();
    public long times;

    public ArrayList<SmartPassCareRecordMapDateBean> getItemBeans() {
        return itemBeans;
    }

    public String getMonth() {
        return month;
    }

    public long getTimes() {
        return times;
    }

    public String getYear() {
        return year;
    }

    public void setItemBeans(ArrayList<SmartPassCareRecordMapDateBean> itemBeans) {
        this.itemBeans = itemBeans;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
