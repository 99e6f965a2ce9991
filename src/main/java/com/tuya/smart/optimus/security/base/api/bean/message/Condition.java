package com.tuya.smart.optimus.security.base.api.bean.message;

/**
 * Condition: as the home security cloud answers it (parsed by fastjson).
 */
public class Condition {
}
