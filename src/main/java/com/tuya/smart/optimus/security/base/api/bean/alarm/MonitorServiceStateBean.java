package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * MonitorServiceStateBean: as the home security cloud answers it (parsed by fastjson).
 */
public class MonitorServiceStateBean {
}
