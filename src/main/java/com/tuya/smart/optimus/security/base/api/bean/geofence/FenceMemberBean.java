package com.tuya.smart.optimus.security.base.api.bean.geofence;

/**
 * FenceMemberBean: as the home security cloud answers it (parsed by fastjson).
 */
public class FenceMemberBean {
}
