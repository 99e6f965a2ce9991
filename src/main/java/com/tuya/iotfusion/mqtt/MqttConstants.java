/*
 * Holds fixed build values and the package name of the MQTT protocol classes, all as compile-time
 * constants with no logic.
 */
package com.tuya.iotfusion.mqtt;

public final class MqttConstants {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String PROTOCOL_PACKAGE = "com.tuya.iotfusion.mqtt.protocol";
  /**
   * Holds the same string as PROTOCOL_PACKAGE.
   */
  @Deprecated
  public static final String LEGACY_PROTOCOL_PACKAGE = "com.tuya.iotfusion.mqtt.protocol";
}
