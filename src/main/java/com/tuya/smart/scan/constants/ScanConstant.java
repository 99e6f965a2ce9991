package com.tuya.smart.scan.constants;

public class ScanConstant {
    public static final String SOURCE_URL = "syteNo--";
    public static final String SOURCE_URL_ZH = "zhSmart--";
    public static final String SOURCE_URL_ZHZK = "zh--";
    /**
     * Intent extra key for the scan source. The SOURCE_FROM_* values mix digits and words, so
     * compare them as strings with equals.
     */
    public static final String EXTRA_SOURCE_FROM = "extra_source_from";
    public final static String SOURCE_FROM_PANEL = "2";
    public final static String SOURCE_FROM_FIRST_CONFIGURE = "first_configure";
    public final static String SOURCE_FROM_DEVICE_GPRS = "gprs";
    public static final String SOURCE_FROM_RN = "5";
}
