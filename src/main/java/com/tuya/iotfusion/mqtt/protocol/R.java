package com.tuya.iotfusion.mqtt.protocol;

public final class R {
}
