package com.tuya.iotfusion.api.user;

/**
 * onLogin receives both the previous and the new FusionUser instances.
 */
public interface IUserStatusListener {

    /**
     * 登录成功事件
     *
     * @param oldITUser 旧数据
     * @param newITUser 新数据
     */
    void onLogin(FusionUser oldITUser, FusionUser newITUser);

    /**
    *  退出账号事件
    */
    void onLogout(FusionUser oldITUser);
}
