// Stand-in for the cloud SDK type com.tuya.smart.sdk.bean.push.PushType (not in the first commit): the kinds of
// push message the user can switch on or off.
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM, PUSH_FAMILY, PUSH_NOTIFY, PUSH_MARKETING
}
