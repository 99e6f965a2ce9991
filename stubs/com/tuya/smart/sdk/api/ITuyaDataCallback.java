// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaDataCallback (not in the first commit).
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
