package com.tuya.smart.optimus.security.base.api.bean.armed;

/**
 * HomeStateBean: as the home security cloud answers it (parsed by fastjson).
 */
public class HomeStateBean {
}
