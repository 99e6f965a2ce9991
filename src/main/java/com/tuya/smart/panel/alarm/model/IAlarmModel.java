package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * A device's or group's timer list: load, delete, switch on/off.
 */
public interface IAlarmModel {
    void refreshData(String devId);

    void deleteTimer(AlarmTimerBean alarmTimerBean);

    void modifyTimer(AlarmTimerBean alarmTimerBean, int status);

    void onDestroy();
}
