// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.IWarningMsgListener (not in the first commit).
package com.tuya.smart.home.sdk.api;

public interface IWarningMsgListener {
    default void onWarningMsg(String msg) {
    }

    /** A device reported a product warning. */
    default void onWarnMessageArrived(com.tuya.smart.home.sdk.bean.WarnMessageBean bean) {
    }
}
