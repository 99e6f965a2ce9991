package com.tuya.smart.homearmed.protection.api.listener;

/**
 * Whether a home has the security entrance (security gateways).
 */
public interface OnResultCallbackListener {
    void onSuccess(boolean result);

    void onError(String errorCode, String errorMsg);
}
