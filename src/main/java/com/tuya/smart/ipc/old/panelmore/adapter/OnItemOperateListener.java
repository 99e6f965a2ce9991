package com.tuya.smart.ipc.old.panelmore.adapter;

/**
 * What a row of the settings list reports: a tap, a check, a switch, a slider's new value; each with
 * the row's id.
 */
public interface OnItemOperateListener {
    void onClick(String id);

    void onChecked(String id, boolean isChecked);

    void onSwitched(String id, boolean isChecked);

    void onProgressChanged(String id, int progress);
}
