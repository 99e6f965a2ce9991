package com.tuya.smart.optimus.security.base.api.bean.armed;

/**
 * Labels which mode request failed: the mode query, the mode switch, or one of the three device
 * lists.
 */
public enum TYSecurityModeErrorType {
    QueryModeError, //查询模式报错
    SwitchModeError,//切换模式报错
    QueryIgnoreDeviceError,//查询忽略报错
    QueryBypassDeviceError,//查询旁路报错
    QueryAbnormalDeviceError,//查询异常报错
}
