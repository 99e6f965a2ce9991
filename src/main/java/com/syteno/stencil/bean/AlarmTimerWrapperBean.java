package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * A timer being added or edited, with the device it belongs to (groupId &gt; 0 for a group's timer).
 */
public class AlarmTimerWrapperBean {
    public AlarmTimerBean alarmTimerBean;
    public String devId;
    public long groupId;

    public AlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean, String devId, long groupId) {
        this.alarmTimerBean = alarmTimerBean;
        this.devId = devId;
        this.groupId = groupId;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }
}
