/*
 * Wraps five cloud API calls for doorbell remote unlocking: listing bindable locks, listing bound
 * locks, binding, unbinding and unlocking. Each method builds an ApiParams with its API name and
 * version "1.0", adds the device ids as post data and hands it to an async helper inherited from
 * Business. Results therefore arrive later through the given ResultListener, never as return
 * values. The methods share no fields, so they may be called in any order.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;

import java.util.ArrayList;

public class DoorbellRemoteUnlockBusiness extends Business {

    /**
     * doorbell 远程开锁 ，获取可绑定门锁列表
     **/
    public static final String API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST = "tuya.m.device.bindable.lock.list";

    /**
     * doorbell 远程开锁 ，获取已经绑定的门锁列表
     **/
    public static final String API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK = "tuya.m.device.bound.lock.list";

    /**
     * doorbell 远程开锁 , 绑定门锁
     **/
    public static final String API_DOORBELL_REMOTE_UNLOCK_BIND = "tuya.m.device.bind";


    /**
     * doorbell 远程开锁
     **/
    public static final String API_DOORBELL_REMOTE_UNLOCK_OPEN = "tuya.m.device.lock.remote.host.unlock";


    /**
     * doorbell 远程开锁 , 解除绑定门锁
     **/
    public static final String API_DOORBELL_REMOTE_UNLOCK_UNBIND = "tuya.m.device.unbind";

    /**
     * doorbell远程开锁， 获取可以绑定的门锁列表，
     * srcDevId：我们的猫眼设备，
     * 返回可以绑定的门锁列表
     *
     * @param srcDevId
     * @param resultListener
     */
    public void getDoorLockBindableList(String srcDevId, ResultListener<ArrayList<DoorLockBean>> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        // asyncArrayList decodes the response as DoorLockBean items and gives the listener an
        // ArrayList of them.
        asyncArrayList(apiParams, DoorLockBean.class, resultListener);
    }

    /**
     * doorbell远程开锁， 获取已经绑定的门锁列表，
     * srcDevId：我们的猫眼设备，
     * 返回已经绑定的门锁列表
     *
     * @param srcDevId
     * @param resultListener
     */
    public void getDoorLockBoundList(String srcDevId, ResultListener<ArrayList<DoorLockBean>> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        asyncArrayList(apiParams, DoorLockBean.class, resultListener);
    }


    /**
     * doorbell远程开锁， 绑定门锁，
     * srcDevId：我们的猫眼设备，
     * targetDevIds 绑定的门锁列表，用逗号分隔开来，比如"devId1,devId2,devId3"
     *
     * @param srcDevId
     * @param resultListener
     */
    public void bindDoorLock(String srcDevId, String targetDevIds, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BIND, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        // The string is sent as one value exactly as passed; nothing here splits, trims or checks
        // the ids, so joining them with commas is up to the caller.
        apiParams.putPostData("targetDevIds", targetDevIds);
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * doorbell远程开锁， 解除绑定门锁，
     * srcDevId：我们的猫眼设备，
     * targetDevIds 解除绑定的门锁列表，用逗号分隔开来，比如"devId1,devId2,devId3"
     *
     * @param srcDevId
     * @param resultListener
     */
    public void unBindDoorLock(String srcDevId, String targetDevIds, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_UNBIND, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        apiParams.putPostData("targetDevIds", targetDevIds);
        // Unbinding sends the same two fields as binding and differs only in the API name.
        asyncRequestBoolean(apiParams, resultListener);
    }


    /**
     * doorbell远程开锁，
     * srcDevId：我们的猫眼设备，
     * destDevId： 远程打开的锁的id.
     *
     * @param srcDevId
     * @param resultListener
     */
    public void remoteUnlockByDoorbell(String srcDevId, String destDevId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_OPEN, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        apiParams.putPostData("destDevId", destDevId);
        // Unlike bind and unbind, the result goes through asyncRequest with Boolean.class, which
        // decodes the response into a Boolean for the listener.
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
