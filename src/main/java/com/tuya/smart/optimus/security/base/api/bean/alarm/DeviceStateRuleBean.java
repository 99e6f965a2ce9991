package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * DeviceStateRuleBean: as the home security cloud answers it (parsed by fastjson).
 */
public class DeviceStateRuleBean {
}
