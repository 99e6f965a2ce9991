// Stand-in for the cloud SDK enum com.tuya.smart.android.device.enums.DataPointTypeEnum (not in the first
// commit): how data-point statistics are bucketed.
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
    DAY, WEEK, MONTH
}
