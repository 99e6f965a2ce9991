// Stand-in for the BLE SDK's com.tuya.sdk.bluetooth.RequestCallback (not in the first commit): what a sent BLE
// frame reports back to; the instruction names it with its log tag.
package com.tuya.sdk.bluetooth;

public class RequestCallback {
    public final String tag;

    public RequestCallback(String tag) {
        this.tag = tag;
    }
}
