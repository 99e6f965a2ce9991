/*
 * Asynchronous calls over geofences, mobile numbers and arm reminders, each answered through an
 * ITuyaResultCallback, plus onDestory, which takes no callback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.geofence.ArmReminderBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMemberBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.GeofenceMobileBean;
import java.util.ArrayList;

/** The security SDK's geofence part (TuyaSecurityGeofence implements it). */
public interface ITuyaSecurityGeofence {
    void getHomeGeoFencingData(ITuyaResultCallback<FenceDetailBean> callback);

    /**
     * The only call here that takes a member id. It answers a list of FenceDetailBean, where
     * getHomeGeoFencingData answers a single one.
     */
    void getAllHomeGeoFence(String memberId,ITuyaResultCallback<ArrayList<FenceDetailBean>> callback);

    /**
     * status is a boxed Integer here and in switchGeoService, so null can be passed.
     */
    void switchGeoFence(String fenceId, Integer status, ITuyaResultCallback<Boolean> callback);

    void getGeoServiceStatus( ITuyaResultCallback<Boolean> callback);

    void getMobileList(ITuyaResultCallback<ArrayList<GeofenceMobileBean>> callback);

    /**
     * Answers only a Boolean, not a FenceDetailBean.
     */
    void getGeoFenceDetail(ITuyaResultCallback<Boolean> callback);

    void getGeoFenceMemberList(ITuyaResultCallback<ArrayList<FenceMemberBean>> callback);

    void switchGeoService(Integer status, ITuyaResultCallback<Boolean> callback);

    void deleteMobile(String mobile, ITuyaResultCallback<Boolean> callback);

    void setCommonlyUsedMobile( String mobile,  ITuyaResultCallback<Boolean> callback);

    void uploadMobileInfo(String phone, String countryCode, ITuyaResultCallback<Boolean> callback);

    /**
     * isCommonlyUsed is a boxed Boolean. The mobile number and country code go as separate
     * strings, as in uploadMobileInfo.
     */
    void processMobileInfo(String mobile, String countryCode, Boolean isCommonlyUsed, ITuyaResultCallback<Boolean> callback);

    /**
     * timeId is an Integer here but a String in toggleMemberGeoFence. start and end are plain
     * strings, and this interface fixes no format for them.
     */
    void updateArmReminderStatus( Integer timeId,Integer enabled,String start,String end,ITuyaResultCallback<Boolean> callback);

    void toggleMemberGeoFence(Integer enabled,String timeId, ITuyaResultCallback<Boolean> callback);

    void recordInitialDeviceStatus(FenceMessageBean fenceMessageBean, ITuyaResultCallback<Boolean> callback);

    /**
     * Answers a list of ArmReminderBean.
     */
    void getArmReminderStatus(ITuyaResultCallback<ArrayList<ArmReminderBean>>call);

    void onDestory();
}
