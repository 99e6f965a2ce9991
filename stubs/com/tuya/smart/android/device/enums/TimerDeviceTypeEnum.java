// Stand-in for the cloud SDK enum com.tuya.smart.android.device.enums.TimerDeviceTypeEnum (not in the first commit):
// whether a timer belongs to a device or a group.
package com.tuya.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE, GROUP
}
