package com.tuya.iotfusion.sdk.homelib;

public final class R {
}
