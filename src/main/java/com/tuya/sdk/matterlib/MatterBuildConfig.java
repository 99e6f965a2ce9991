package com.tuya.sdk.matterlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class MatterBuildConfig {
  /**
   * Marks a release build with an empty flavor, so DEBUG is false.
   */
  public static final boolean DEBUG = false;

  @Deprecated
  public static final String APPLICATION_ID = "com.tuya.sdk.matterlib";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  // Field from the project's package
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.sdk.matterlib";
}
