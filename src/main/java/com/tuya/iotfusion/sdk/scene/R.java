package com.tuya.iotfusion.sdk.scene;

public final class R {
}
