/*
 * Wraps the geofence server calls of the security service. They read and switch fence and
 * geo-service state, list fence data, members and the user's mobile devices, and register or
 * remove a mobile. They also report arrival or departure and read or update arm reminders. Every
 * method builds an ApiParams with an inline API name and version, attaches gid, adds its arguments
 * as post data and passes it to an inherited async helper with the expected result class. Most
 * calls use version 2.0; the two reminder calls use 1.0. The class keeps no fields, so calls are
 * independent and may run in any order.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.optimus.security.base.api.bean.geofence.ArmReminderBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMemberBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.GeofenceMobileBean;

import java.util.ArrayList;

public class TuyaSecurityGeofenceBusiness extends Business {

    /**
     * 删除该用户的某个移动设备
     */
    public void deleteDevice(Long gid, String uuid, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.user.mobile.delete", "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("uuid", uuid);
        // Like most calls in this class, the reply is read as a Boolean and delivered to the
        // listener.
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 获取所有家庭的地理围栏数据
     */
    public void getAllHomeGeoFence(Long gid, String uuid, ResultListener<ArrayList<FenceDetailBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.data.list.get", "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("uuid", uuid);
        // uuid is sent alongside gid. The list result comes through asyncArrayList as
        // FenceDetailBean, the same bean getHomeGeoFencingData reads for a single home.
        asyncArrayList(apiParams, FenceDetailBean.class, listener);
    }

    /**
     * 获取布防提醒状态
     */
    public void getArmReminderStatus(Long gid, ResultListener<ArrayList<ArmReminderBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.service.reminder.job.list", "1.0");
        apiParams.setGid(gid);
        // The reminder calls use version 1.0, not the 2.0 used by the fence calls.
        asyncArrayList(apiParams, ArmReminderBean.class, listener);
    }

    /**
     * 获取开启提醒和地理围栏状态
     */
    public void getGeoFenceDetail(Long gid, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geofencing.state.get", "2.0");
        apiParams.setGid(gid);
        // Only a Boolean comes back, so the caller gets a single flag rather than a detail bean.
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 获取家庭的 gui成员参与情况
     */
    public void getGeoFenceMemberList(Long gid, ResultListener<ArrayList<FenceMemberBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.member.list.get", "2.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, FenceMemberBean.class, listener);
    }

    /**
     * 获取地理围栏服务状态
     */
    public void getGeoService(Long gid, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.service.state.get", "2.0");
        apiParams.setGid(gid);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 获取当前家庭的地理围栏数据
     */
    public void getHomeGeoFencingData(Long gid, ResultListener<FenceDetailBean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.home.data.get", "2.0");
        apiParams.setGid(gid);
        // Single-object counterpart of getAllHomeGeoFence: one FenceDetailBean for gid, with no
        // uuid sent.
        asyncRequest(apiParams, FenceDetailBean.class, listener);
    }

    /**
     * 获取移动设备列表
     */
    public void getMobileList(Long gid, ResultListener<ArrayList<GeofenceMobileBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.mobile.list.get", "2.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, GeofenceMobileBean.class, listener);
    }

    /**
     * 执行进出围栏
     */
    public void processMobileInfo(Long gid, String uuid, String homeId, Boolean state, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.region.state.update", "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("uuid", uuid);
        // homeId is a String here and goes into the body separately from the numeric gid.
        apiParams.putPostData("homeId", homeId);
        // true sends leaving and false sends arrived. A null state throws NullPointerException
        // during unboxing, so asyncRequest is never reached.
        apiParams.putPostData("state", state ? "leaving" : "arrived");
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 保存围栏初始设备状态
     */
    public void recordInitialDeviceStatus(Long gid, FenceMessageBean geoFenceMessageBean, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.data.save", "2.0");
        apiParams.setGid(gid);
        // The bean is serialized to a JSON string with fastjson and sent as the single data field.
        apiParams.putPostData("data", JSON.toJSONString(geoFenceMessageBean));
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 设置地理围栏的常用设备
     */
    public void setCommonlyUsedMobile(Long gid, String uuid, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.user.mobile.active.set", "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("uuid", uuid);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 打开关闭地理围栏
     */
    public void switchGeoFence(Long gid, String uuid, Integer fenceStatus, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geofencing.switch", "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("homeId", uuid);
        apiParams.putPostData("fenceStatus", fenceStatus);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 打开关闭地理围栏开关
     */
    public void switchGeoService(Long gid, Integer status, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.service.switch", "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("geoServiceStatus", status);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 执行地理围栏成员
     */
    public void toggleMemberGeoFence(Long gid, Integer effective, String uid, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.geo.fence.member.join", "2.0");
        apiParams.setGid(gid);
        // The effective flag is sent under isEffective, together with the member uid it applies
        // to.
        apiParams.putPostData("isEffective", effective);
        apiParams.putPostData("uid", uid);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 修改布防提醒
     */
    public void updateArmReminderStatus(Long gid, Integer enable, Integer type, String checkTime, String timeZone, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.service.reminder.job.update", "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("enable", enable);
        apiParams.putPostData("type", type);
        apiParams.putPostData("checkTime", checkTime);
        // checkTime and timeZone are strings passed through unchanged; no format is checked here.
        apiParams.putPostData("timeZone", timeZone);
        // This is the only call in this class that uses asyncRequestBoolean rather than
        // asyncRequest with Boolean.class. The listener is still typed to receive a Boolean.
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 上传位置时允许的围栏内设备
     */
    public void uploadMobileInfo(Long gid, String uuid, String name, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.user.mobile.save", "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("name", name);
        // uuid and name are sent together here, while deleteDevice and setCommonlyUsedMobile take
        // only a uuid.
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
