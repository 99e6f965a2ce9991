// Stand-in for the cloud SDK type com.tuya.smart.android.device.enums.DataPointTypeEnum (not in the first commit); called members only.
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
}
