// Stand-in for the cloud SDK type com.tuya.smart.sdk.enums.TYDevicePublishModeEnum (not in the first commit); called members only.
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
}
