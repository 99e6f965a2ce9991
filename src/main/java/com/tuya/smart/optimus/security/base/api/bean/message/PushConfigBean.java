package com.tuya.smart.optimus.security.base.api.bean.message;

/**
 * PushConfigBean: as the home security cloud answers it (parsed by fastjson).
 */
public class PushConfigBean {
}
