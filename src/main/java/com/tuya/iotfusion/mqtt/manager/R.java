package com.tuya.iotfusion.mqtt.manager;

public final class R {
}
