/*
 * Holds four string constants used as route names for the alarm, group alarm, new alarm and add
 * alarm entries.
 */
package com.tuya.smart.panel.alarm;

public class AlarmRouter {
    public static final String ACTIVITY_ALARM = "alarm";
    public static final String ACTIVITY_GROUP_ALARM = "groupAlarm";
    public static final String ACTIVITY_NEW_ALARM = "newAlarm";
    public static final String ACTIVITY_ADD_ALARM = "addAlarm";
}
