/*
 * Wraps the device stage of a recovery: reading backup info, listing recoverable devices, reading
 * and setting a device's location, and finishing the recovery. Each method builds a session-bound
 * request at version "1.0" and sends it through the inherited async helpers, and results reach the
 * caller only through the listener. Most calls are keyed by home id plus recovery trace id. Both
 * location calls key on device ids instead and post no home id.
 */
package com.tuya.smart.backup.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.backup.bean.RecoveryDeviceBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class RestoreDeviceBusiness extends Business {

    public RestoreDeviceBusiness() {
    }

    //退出恢复
    public void exitRecovery(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        // Sends the same request as the exitRecovery methods in the other restore classes.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.finish", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

    //获取备份数接口
    public void getDeviceBackupInfo(String homeId, String recoveryTraceId, final ResultListener<RecoveryDeviceBean> listener) {
        // The single RecoveryDeviceBean is parsed by asyncRequest and delivered to the listener.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.device.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryDeviceBean.class, listener);
    }

    //恢复成功设置位置
    public void setDeviceLocation(String oldDeviceId, String newDeviceId, String recoveryTraceId, final ResultListener<Boolean> listener){
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.device.location.set", "1.0");
        apiParams.setSessionRequire(true);
        // Both the old and the new device id are posted alongside the trace id.
        apiParams.putPostData("oldDeviceId", oldDeviceId);
        apiParams.putPostData("newDeviceId", newDeviceId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, boolean.class, listener);
    }

    //获取自己的位置
    public void getDeviceLocation(String deviceId, String recoveryTraceId, final ResultListener<ArrayList<RecoveryDeviceListBean>> listener){
        // Returns a list of RecoveryDeviceListBean, the same element type as
        // getRecoveryDeviceList, but queried by one device id instead of a home id.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.device.location.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoveryDeviceListBean.class, listener);
    }
    /**
     * Uses the same API and fields as the getRecoveryDeviceList methods in RestoreControlBusiness
     * and RestoreSceneBusiness.
     */
    public void getRecoveryDeviceList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RecoveryDeviceListBean>> listener){
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.device.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoveryDeviceListBean.class, listener);
    }


}
