// Stand-in for the cloud SDK enum com.tuya.smart.home.sdk.constant.TimerUpdateEnum (not in the first commit):
// what a timer status update does.
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE
}
