package com.tuya.smart.homepage.trigger.api.enums;

/**
 * Moments of the home's device list that listeners can wait for.
 */
public enum DeviceTriggerEnum {
    DEVICES_READY
}
