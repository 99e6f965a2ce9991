/*
 * Keeps one MQTT config provider in a static field that the whole process shares; it stays null
 * until the setter is called.
 */
package com.tuya.iotfusion.mqtt.api;

public class FusionMqttConfigHolder {

    public static IMqttConfigProvider mProvider;

    public static IMqttConfigProvider getMqttConfigProvider() {
        return mProvider;
    }

    public static void setMqttConfigProvider(IMqttConfigProvider mqttConfigProvider) {
        mProvider = mqttConfigProvider;
    }
}
