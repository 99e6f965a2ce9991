package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * CountDownBean: as the home security cloud answers it (parsed by fastjson).
 */
public class CountDownBean {
}
