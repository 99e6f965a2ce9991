package com.tuya.smart.activator.core.api.callback;

/**
 * Done or an error.
 */
public interface IResultCallBack {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
