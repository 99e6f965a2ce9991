package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * AlarmActionBean: as the home security cloud answers it (parsed by fastjson).
 */
public class AlarmActionBean {
}
