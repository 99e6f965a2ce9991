package com.tuya.iotfusion.mqtt.manager;

/**
 * Fixed release values; DEBUG here is always false, separate from TuyaSmartSdk.isDebug().
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.iotfusion.mqtt.manager";
  @Deprecated
  public static final String APPLICATION_ID = "com.tuya.iotfusion.mqtt.manager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
