package com.tuya.smart.sdk.api;

/**
 * Told the value of one attribute read from a Matter device, or the read's error.
 */
public interface IMatterAttributeCallback<T> {
    void onSuccess(T value);

    void onError(String errorCode, String errorMessage);
}
