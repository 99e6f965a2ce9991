/*
 * Holds the extra key and values that record where a scan flow was started from, plus a SOURCE_URL
 * marker string.
 */
package com.tuya.smart.activator.ui.body.constant;

public class ScanConstant {
    public static final String SOURCE_URL = "syteNo--";

    public static final String EXTRA_SOURCE_FROM = "extra_source_from";
    public static final String SOURCE_FROM_DEVICE_QRCODE = "qrcode";
    public static final String SOURCE_FROM_DEVICE_GPRS = "gprs";
    public static final String SOURCE_FROM_DEVICE_NB = "nb_iot";

}
