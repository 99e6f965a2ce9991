// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaActivatorGetToken (not in the first commit).
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
