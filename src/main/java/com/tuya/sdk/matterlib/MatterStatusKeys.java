/*
 * Shared string keys for Matter status values, the current status text and a log prefix. All of
 * these are static, so one value per process is shared by every user of the class.
 */
package com.tuya.sdk.matterlib;

public final class MatterStatusKeys {
    public static String CASE_STATUS_KEY = "matter_case_status";
    public static String PAIR_STATUS_KEY = "matter_pair_status";
    public static String ACTIVATOR_STATUS_KEY = "matter_activator_status";

    public static String THREAD_ACTIVATOR_STATUS_KEY = "matter_thread_activator_status";
    public static String currentStatus;
    public static String UNKNOWN_STATUS = "UN_KNOW";
    public static String SCAN_STATUS_KEY = "scan_status";
    public static String NSD_SCAN_STATUS_KEY = "nsd_scan_status";
    public static String BLE_CONNECT_STATUS_KEY = "ble_connect_status";

    /**
     * STATE_IDLE, STATE_INACTIVE and STATE_STOPPED are all 0, so these states cannot be told apart
     * by value, and only STATE_ACTIVE differs.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_STOPPED = 0;

    public static final String LOG_PREFIX = "tuya_matter ";
}
