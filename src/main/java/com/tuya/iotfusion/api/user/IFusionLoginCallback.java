package com.tuya.iotfusion.api.user;

/**
 * The error code is a String, not an int, so compare it with equals.
 */
public interface IFusionLoginCallback {

    /**
     * 登录成功
     *
     * @param fusionUser 用户信息
     */
    void onSuccess(FusionUser fusionUser);

    /**
     * 登录失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(String code, String message);
}
