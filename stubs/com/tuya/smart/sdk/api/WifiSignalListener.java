// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.WifiSignalListener (not in the first commit).
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String errorCode, String errorMsg);
}
