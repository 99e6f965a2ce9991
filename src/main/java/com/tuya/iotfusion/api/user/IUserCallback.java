package com.tuya.iotfusion.api.user;

/**
 * Same shape as IFusionLoginCallback; the error code is a String.
 */
public interface IUserCallback {

    /**
     * 获取用户信息成功
     *
     * @param user 账户信息
     */
    void onSuccess(FusionUser user);

    /**
     * 获取用户信息失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(String code, String message);
}
