package com.tuya.smart.optimus.security.base.api.bean.geofence;

/**
 * ArmReminderBean: as the home security cloud answers it (parsed by fastjson).
 */
public class ArmReminderBean {
}
