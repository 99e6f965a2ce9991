package com.tuya.smart.homearmed.protection.api.listener;

/**
 * Whether an alarm is going on in a home (null when the cloud did not say).
 */
public interface OnAlarmStatusListener {
    void onSuccess(Boolean alarm);

    void onError(String errorCode, String errorMsg);
}
