package com.tuya.smart.activator.core.api.callback;

/**
 * One result or one error.
 */
public interface IDataCallBack<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
