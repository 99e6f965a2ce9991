// Stand-in for the cloud SDK enum com.tuya.smart.sdk.enums.ActivatorModelEnum (not in the first commit).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ, TY_AP, TY_QR
}
