package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.ThreadNetworkInfoBean;

import java.util.List;

/**
 * Told the Thread networks a Matter device heard, or the scan's error.
 */
public interface IMatterDeviceNetworkCallback {
    void onSuccess(List<ThreadNetworkInfoBean> networks);

    void onError(String errorCode, String errorMessage);
}
