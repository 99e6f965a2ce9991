package com.tuya.smart.optimus.security.base.api.bean.event.record;

/**
 * CameraStatusBean: as the home security cloud answers it (parsed by fastjson).
 */
public class CameraStatusBean {
}
