/*
 * Exposes the security geofence operations for one home group id. Each method forwards straight to
 * a TuyaSecurityGeofenceModel, adding the stored gid as the first argument and passing the
 * caller's callback through unchanged. Instances are cached in one static field keyed by gid, so
 * callers get them through newInstance and share the model for that gid. Results arrive only
 * through the callbacks, and the class keeps no state besides gid and the model.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.geofence.ArmReminderBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMemberBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.GeofenceMobileBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityGeofence;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityGeofenceModel;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 安全-地理围栏-基本功能
 * Security-Geofence-Basic functions
 */
public class TuyaSecurityGeofence implements ITuyaSecurityGeofence {
    /**
     * Shared cache slot that holds at most one instance, the one for the most recent distinct gid.
     * It is volatile so a thread reading it outside the lock sees a fully built object.
     */
    public static volatile TuyaSecurityGeofence mInstance;
    /**
     * Group id sent with every model call. newInstance compares it with Objects.equals, so a null
     * gid matches a cached null gid and reuses that instance.
     */
    public Long gid;
    public TuyaSecurityGeofenceModel mModel;

    /**
     * Public, so building an instance directly skips the cache. Each instance gets its own new
     * model.
     */
    public TuyaSecurityGeofence(Long gid) {
        this.gid = gid;
        mModel = new TuyaSecurityGeofenceModel();
    }

    /**
     * Double-checked locking. The volatile field lets readers skip the lock once it is set. The
     * second null check stops two threads that both saw null from building two instances. A call
     * with a different gid replaces the instance with one built for that gid.
     */
    public static TuyaSecurityGeofence newInstance(Long gid) {
        if (mInstance == null || !Objects.equals(mInstance.gid, gid)) {
            synchronized (TuyaSecurityGeofence.class) {
                if (mInstance == null || !Objects.equals(mInstance.gid, gid)) {
                    mInstance = new TuyaSecurityGeofence(gid);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getHomeGeoFencingData(ITuyaResultCallback<FenceDetailBean> callback) {
        // Every method here forwards the same way: with gid 42, this call becomes
        // mModel.getHomeGeoFencingData(42, callback).
        mModel.getHomeGeoFencingData(gid, callback);
    }
    @Override
    public void getAllHomeGeoFence(String memberId,ITuyaResultCallback<ArrayList<FenceDetailBean>> callback) {
        mModel.getAllHomeGeoFence(gid,memberId, callback);
    }

    @Override
    public void switchGeoFence(String fenceId, Integer status, ITuyaResultCallback<Boolean> callback) {
        mModel.switchGeoFence(gid,fenceId, status, callback);
    }

    @Override
    public void getGeoServiceStatus( ITuyaResultCallback<Boolean> callback) {
        // The name differs from the model's: the status query goes to getGeoService.
        mModel.getGeoService(gid, callback);
    }


    @Override
    public void getMobileList(ITuyaResultCallback<ArrayList<GeofenceMobileBean>> callback) {
        mModel.getMobileList(gid, callback);
    }

    @Override
    public void getGeoFenceDetail(ITuyaResultCallback<Boolean> callback) {
        mModel.getGeoFenceDetail(gid, callback);
    }

    @Override
    public void getGeoFenceMemberList(ITuyaResultCallback<ArrayList<FenceMemberBean>> callback) {
        mModel.getGeoFenceMemberList(gid, callback);
    }

    @Override
    public void switchGeoService(Integer status, ITuyaResultCallback<Boolean> callback) {
        mModel.switchGeoService(gid, status, callback);
    }

    @Override
    public void deleteMobile(String mobile, ITuyaResultCallback<Boolean> callback) {
        mModel.deleteMobile(gid, mobile, callback);
    }

    @Override
    public void setCommonlyUsedMobile( String mobile,  ITuyaResultCallback<Boolean> callback) {
        mModel.setCommonlyUsedMobile(gid, mobile, callback);
    }

    @Override
    public void uploadMobileInfo(String phone, String countryCode, ITuyaResultCallback<Boolean> callback) {
        mModel.uploadMobileInfo(gid, phone, countryCode, callback);
    }
    @Override
    public void processMobileInfo(String mobile, String countryCode, Boolean isCommonlyUsed, ITuyaResultCallback<Boolean> callback) {
        // The isCommonlyUsed flag goes to the model along with the number and country code, unlike
        // uploadMobileInfo, which sends only the phone and country code.
        mModel.processMobileInfo(gid, mobile, countryCode,isCommonlyUsed, callback);
    }

    @Override
    public void updateArmReminderStatus( Integer timeId,Integer enabled,String start,String end,ITuyaResultCallback<Boolean> callback){
        mModel.updateArmReminderStatus(gid,timeId,enabled,start,end,callback);
    }

    @Override
    public void toggleMemberGeoFence(Integer enabled,String timeId, ITuyaResultCallback<Boolean> callback){
        // The argument order is enabled, then timeId. timeId is a String here, while
        // updateArmReminderStatus takes an Integer, so callers must match the order and type the
        // interface declares.
        mModel.toggleMemberGeoFence(gid,enabled,timeId,callback);
    }
    @Override
    public void recordInitialDeviceStatus(FenceMessageBean fenceMessageBean, ITuyaResultCallback<Boolean> callback){
        mModel.recordInitialDeviceStatus(gid,fenceMessageBean,callback);
    }
    @Override
    public void getArmReminderStatus(ITuyaResultCallback<ArrayList<ArmReminderBean>>call){
        mModel.getArmReminderStatus(gid,call);
    }

    /**
     * Releases the model but leaves mInstance set, so newInstance keeps returning this same object
     * and model afterwards for the same gid.
     */
    @Override
    public void onDestory() {
        mModel.onDestroy();
    }

}
