/*
 * Holds the string keys for the scan-related screens; each constant is an identifier string only,
 * and the class has no behaviour.
 */
package com.tuya.smart.scan;

public class ScanRouter {
    public static final String ACTIVITY_ADD_FAMILY = "add_family";
    public static final String ACTIVITY_ADD_ZH_DEVICE = "add_zh_device";
    public static final String ACTIVITY_SCAN_ADD_DEVICE = "device_scan_add";
    public static final String ACTIVITY_SCAN = "scan";
    public static final String ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND = "scan_parse_qrcode_device_bind";
    public static final String ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE = "scan_add_virtual_device";
    public static final String ACTIVITY_SCAN_GPRS_DEVICE_CONFIG = "scan_gprs_dev_config";
}
