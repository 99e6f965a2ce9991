/*
 * Generic callback reporting a success value, an error code and message, or access-point
 * connection state.
 */
package com.tuya.activator.fusion.sdk.api.callback;

public interface ITuyaActivatorResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);

    void onConnectAp(boolean isConnected, String ssid);
}
