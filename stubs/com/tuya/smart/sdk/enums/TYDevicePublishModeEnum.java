// Stand-in for the cloud SDK enum com.tuya.smart.sdk.enums.TYDevicePublishModeEnum (not in the first
// commit): the channel a command is sent by.
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeAuto, TYDevicePublishModeLocal, TYDevicePublishModeInternet
}
