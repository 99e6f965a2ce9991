package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

/**
 * Told when a Matter device is paired (a PASE session is up and its type is known) or why not.
 */
public interface IMatterDevicePairCallback {
    void matterPairSuccess(TuyaMatterDeviceBean deviceBean);

    void onError(String errorCode, String errorMessage);
}
