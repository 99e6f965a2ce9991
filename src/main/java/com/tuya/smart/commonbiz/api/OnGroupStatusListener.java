package com.tuya.smart.commonbiz.api;

/**
 * Told when a group of the current home changes: its info or its data points.
 */
public interface OnGroupStatusListener {
    void onGroupInfoUpdate(long groupId);

    void onDpUpdate(long groupId, String dpStr);
}
