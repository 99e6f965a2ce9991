package com.tuya.smart.ipc.panelmore.model;

/**
 * The hours in which motion alarms are on: all day (dp 135) or a period "HH:mm|HH:mm" (dp 114).
 */
public interface ICameraAlarmOpenTimeModel extends IPanelMoreModel {
    boolean isSupportDp114();

    boolean isSupportDp135();

    boolean isMotionAllTimeOpen();

    String getMotionMonitorTimePieceValue();

    void setMotionMonitorTimePieceValue(String value);

    void setMotionAlarmModelAll(boolean open);
}
