/*
 * Takes one timer wrapped with its device id and group id, as AlarmPresenter builds it; onDestroy
 * releases the model.
 */
package com.tuya.smart.panel.alarm.model;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds or edits one timer.
 */
public interface IAlarmSettingModel {
    void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);

    void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);

    void onDestroy();
}
