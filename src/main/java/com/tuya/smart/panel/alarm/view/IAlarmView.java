/*
 * Receives the timer list that the presenter loads after each change.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * The timer list screen.
 */
public interface IAlarmView {
    void showTimers(List<AlarmTimerBean> timers);
}
