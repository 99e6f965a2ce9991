package com.tuya.smart.sdk.bean;

/**
 * Whether a device supports the offline reminder.
 */
public class IsSupportOffLineBean {
    public boolean offlineReminder;
}
