package com.tuya.iotfusion.sdk.user;

public final class R {
}
