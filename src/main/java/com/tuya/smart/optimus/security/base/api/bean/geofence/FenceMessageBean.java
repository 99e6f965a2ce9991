package com.tuya.smart.optimus.security.base.api.bean.geofence;

/**
 * FenceMessageBean: as the home security cloud answers it (parsed by fastjson).
 */
public class FenceMessageBean {
}
