/*
 * Storage contract for a single FusionUser, where store and remove report success as booleans.
 */
package com.tuya.iotfusion.api.user;

public interface IUserStorage {

    /**
     * 存取用户信息
     */
    boolean store(FusionUser user);

    /**
     * 获取用户信息
     */
    FusionUser load();

    /**
     * 删除用户信息
     */
    boolean remove();
}
