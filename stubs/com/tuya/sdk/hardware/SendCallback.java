// Stand-in for the cloud SDK's com.tuya.sdk.hardware.SendCallback (not in the first commit): whether a LAN frame was
// sent.
package com.tuya.sdk.hardware;

public interface SendCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess();
}
