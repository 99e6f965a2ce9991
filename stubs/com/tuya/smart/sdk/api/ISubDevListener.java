// Stand-in for the cloud SDK's type com.tuya.smart.sdk.api.ISubDevListener (not served): what a gateway's
// listener hears of its sub-devices; the members the app calls.
package com.tuya.smart.sdk.api;

public interface ISubDevListener {
    void onSubDevRemoved(String devId);
}
