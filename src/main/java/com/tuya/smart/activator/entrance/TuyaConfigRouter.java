package com.tuya.smart.activator.entrance;

/**
 * Route keys as plain strings. Changing a value changes the key that callers must use.
 */
public final class TuyaConfigRouter {

    public static final String ACTIVITY_ADD_DEVICE = "config_device";

    public static final String ACTIVITY_SCAN_DEVICE_CONFIG = "scan_dev_config";

    public static final String ACTIVITY_SCAN_GPRS_DEVICE_CONFIG = "scan_gprs_dev_config";

    public static final String ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND = "scan_parse_qrcode_device_bind";

    // add device by scan QR code
    public static final String ACTIVITY_SCAN = "scan";

    //scan add device
    public static final String ACTIVITY_SCAN_ADD_DEVICE = "device_scan_add";

    //scan add virtual device
    public static final String ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE = "scan_add_virtual_device";

    //device offline reconnect
    public static final String ACTIVITY_DEVICE_OFFLINE_RECONNECT = "device_offline_reconnect";

    //device gateway sub config.
    public static final String ACTIVITY_DEVICE_GW_SUB_CONFIG = "device_gw_sub_config";
}
