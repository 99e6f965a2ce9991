/*
 * Compile-time constants for the MQTT module; because they are final primitives or strings,
 * callers inline them, so changing one needs those callers recompiled.
 */
package com.tuya.iotfusion.mqtt;

public final class FusionMqttConstants {
    public static final boolean DEBUG_ENABLED = false;
    public static final String SERVICE_PACKAGE = "com.tuya.iotfusion.mqtt.service";
    @Deprecated
    public static final String LEGACY_SERVICE_PACKAGE = "com.tuya.iotfusion.mqtt.service";
    public static final String BUILD_CHANNEL = "release";
    public static final int MQTT_VERSION = 1;
    public static final String EMPTY_VALUE = "";
    public static final String PROTOCOL_VERSION = "1.0";
}
