// Stand-in for the cloud SDK's obfuscated com.tuya.sdk.hardware.ddbdpqb (not in the first commit; the name is the
// one the first commit calls): whether a LAN control frame was sent.
package com.tuya.sdk.hardware;

public interface ddbdpqb {
    void onError(String errorCode, String errorMsg);

    void onSuccess();
}
