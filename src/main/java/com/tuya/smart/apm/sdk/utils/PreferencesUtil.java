package com.tuya.smart.apm.sdk.utils;

/**
 * Key names for stat preferences, all built from STAT_NAME.
 */
public class PreferencesUtil {

    public static String STAT_NAME = "syteNo_stat";
    /**
     * Built once at class load, e.g. "syteNo_stat_isdebug"; changing STAT_NAME later does not
     * update derived keys.
     */
    public static String STAT_ISDEBUG = STAT_NAME + "_isdebug";
    public static final String STAT_INSTALL = STAT_NAME + "_install";

    public static final String STAT_VERSION_NAME = STAT_NAME + "_version_name";

    public static final String STAT_START_TIME = STAT_NAME + "_start_time";


}
