package com.tuya.smart.domain.api.callback;

/**
 * One result of a scene request, or its error code and message.
 */
public interface ITuyaSceneResultCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
