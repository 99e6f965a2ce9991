/*
 * Contract for running a third-party account's setup work, reporting results through an
 * IAffairCallback, and for logging out.
 */
package com.tuya.iotfusion.api.third;

public interface IFusionThirdAccount {
    /**
     * 初始化融合第三方账户,并执行相应的初始化事务
     * @param callback 执行事务完成后的回调来
     * */
    void executeThirdAccountAffairs(IAffairCallback callback);

    /**
     * 三方用户退出
     * */
    void onFusionLogout();
}
