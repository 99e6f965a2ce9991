// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.IWarningMsgListener (not in the first commit).
package com.tuya.smart.home.sdk.api;

public interface IWarningMsgListener {
    void onWarningMsg(String msg);
}
