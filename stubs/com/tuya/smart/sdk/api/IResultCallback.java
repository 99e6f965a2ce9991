// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.IResultCallback (not in the first commit).
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
