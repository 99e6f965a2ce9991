package com.tuya.iotfusion.api.third;

/**
 * 用作处理完事物后的回调
 */
public interface IAffairCallback {
    /**
     * 登录成功回调
     * @param uid 登录成功后返回该用户的uid
     * */
    void onLoginSuccess(String uid);
    /**
     * 登录失败回调
     * */
    void onLoginFail();

    /**
     * 绑定用户成功回调
     * @param copUid 绑定成功后返回该用户的projectUid
     * */
    void onBindSuccess(String copUid);

    /**
     * 绑定用户失败回调
     * */
    void onBindFail();


    /**
     * 查询设备是否属于该一方账户
     * @param total 成功后,返回该用户拥有该设备的数量
     * */
    void onQuerySuccess(int total);

    /**
     * 查询设备是否属于该一方账户失败
     * */
    void onQueryFail();
}
