// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.ITuyaResultCallback (not in the first commit).
package com.tuya.smart.home.sdk.callback;

public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
