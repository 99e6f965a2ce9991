// Stand-in for the cloud SDK enum com.tuya.smart.home.sdk.constant.TimerTypeEnum (not in the first commit):
// what a timer's owner is.
package com.tuya.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE, DEVICE_GROUP, MESH, MESH_GROUP
}
