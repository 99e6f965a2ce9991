package com.tuya.smart.optimus.security.base.api.bean.event.record;

/**
 * SensorBean: as the home security cloud answers it (parsed by fastjson).
 */
public class SensorBean {
}
