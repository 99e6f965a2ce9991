package com.tuya.smart.ipc.panelmore.view;

/**
 * The page of the hours in which motion alarms are on.
 */
public interface ILocalAlarmOpenTimeView {
    void showAllPanelView(boolean allTime);

    void setMitionTimePiece(String[] startAndEnd);

    void showErrorDialog();

    void finishActivity();
}
