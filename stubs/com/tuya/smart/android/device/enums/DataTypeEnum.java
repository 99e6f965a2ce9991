// Stand-in for the cloud SDK type com.tuya.smart.android.device.enums.DataTypeEnum (not in the first commit); called members only.
package com.tuya.smart.android.device.enums;

public enum DataTypeEnum {
}
