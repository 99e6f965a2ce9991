package com.tuya.smart.activator.guide.api.callback;

/**
 * One result, or an error (message first, then code).
 */
public interface IResultResponse<T> {
    void onSuccess(T result);

    void onError(String errorMessage, String errorCode);
}
