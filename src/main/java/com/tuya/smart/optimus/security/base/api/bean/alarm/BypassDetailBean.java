package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * BypassDetailBean: as the home security cloud answers it (parsed by fastjson).
 */
public class BypassDetailBean {
}
