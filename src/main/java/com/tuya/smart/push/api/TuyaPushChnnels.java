package com.tuya.smart.push.api;

/**
 * The app's notification channels, matched by index: id, name shown in the phone's settings, and
 * the kind of sound (PlayMediaEnum).
 */
public class TuyaPushChnnels {
    public static final String[] channelIds = {"tuya_common", "tuya_alarm", "tuya_doorbell"};
    public static final String[] channelNames = {"Notifications", "Alarms", "Doorbell"};
    public static final String[] medialFileTypes = {"default", "alarm", "doorbell"};
}
