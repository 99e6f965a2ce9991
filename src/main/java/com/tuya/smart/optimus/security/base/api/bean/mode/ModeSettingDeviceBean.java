package com.tuya.smart.optimus.security.base.api.bean.mode;

/**
 * ModeSettingDeviceBean: as the home security cloud answers it (parsed by fastjson).
 */
public class ModeSettingDeviceBean {
}
