package com.tuya.smart.optimus.security.base.api.bean.emergency;

/**
 * EmergencyContactBean: as the home security cloud answers it (parsed by fastjson).
 */
public class EmergencyContactBean {
}
