package com.tuya.smart.optimus.security.base.api.bean.mode;

/**
 * SaveModeSettingBean: as the home security cloud answers it (parsed by fastjson).
 */
public class SaveModeSettingBean {
}
