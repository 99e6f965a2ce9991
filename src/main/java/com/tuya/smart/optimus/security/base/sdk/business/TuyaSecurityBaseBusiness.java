/*
 * Wraps the cloud API calls behind the arming, alarm, mode, password, favorite and linkage
 * features of a home. Each method builds ApiParams with an API name and version, sets the gid and
 * adds any POST fields. It then passes them to the inherited asyncRequest for a single parsed
 * object, or to asyncArrayList for a list of elements, and the outcome is delivered through the
 * listener. The class keeps no state between calls, and no method checks its arguments before
 * sending them.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.DeviceStateRuleBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.FavoriteDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.IgnoreDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean;

import java.util.ArrayList;

public class TuyaSecurityBaseBusiness extends Business {

    /**
     * API names; the version is passed per call, mostly 1.0, with 2.0 used only for the device
     * rule query.
     */
    public static final String TY_SECURITY_HOME_INFO_GET = "tuya.m.security.home.info.get";
    public static final String TY_SECURITY_TASK_ALARM_START = "tuya.m.security.task.alarm.start";
    public static final String TY_SECURITY_DOORBELL_PROCEED= "tuya.m.security.doorbell.proceed";
    public static final String TY_SECURITY_TASK_BYPASS_GET = "tuya.m.security.task.bypass.get";
    public static final String TY_SECURITY_TASK_IGNORE_GET = "tuya.m.security.task.ignore.get";
    public static final String TY_SECURITY_SERVICE_LOCATION_GATEWAY_LIST = "tuya.m.security.service.location.gateway.list";
    public static final String TY_SECURITY_DP_ABNORMAL_GET = "tuya.m.security.dp.abnormal.get";
    public static final String TY_INDUSTRY_SECURITY_HOME_MODE_GET = "tuya.industry.security.home.mode.get";
    public static final String TY_INDUSTRY_SECURITY_HOME_MODE_SWITCH = "tuya.industry.security.home.mode.switch";
    public static final String TY_SECURITY_HOME_INITIALIZE = "tuya.m.security.home.initialize";
    public static final String TY_SECURITY_PASSWORD_GET = "tuya.m.security.password.get";
    public static final String TY_SECURITY_PASSWORD_SAVE = "tuya.m.security.password.save";
    public static final String TY_SECURITY_DEVICE_FAVORITE_GET = "tuya.m.security.device.favorite.get";
    public static final String TY_SECURITY_DEVICE_FAVORITE_UPDATE = "tuya.m.security.device.favorite";
    public static final String TY_SECURITY_RULE_RULE_GET = "tuya.m.security.rule.device.get";
    public static final String TY_SECURITY_DEVICE_AUTHORIZED_LIST = "tuya.m.security.service.device.authorized.list";
    public static final String TY_SECURITY_DEVICE_STATE_RULE_GET = "tuya.m.security.device.state.rule.get";

        /**
         * type is posted unchanged and the Boolean answer is parsed from the response; what each
         * type value means is decided by the server.
         */
        public void startSOSAlarmWithHomeId(Long gid, Integer type, ResultListener<Boolean> resultListener){
            ApiParams apiParams = new ApiParams(TY_SECURITY_TASK_ALARM_START, "1.0");
            apiParams.setGid(gid);
            apiParams.putPostData("type", type);
            asyncRequest(apiParams, Boolean.class, resultListener);
        }


        public void getHomeAlarmStateWithHomeId(Long gid, ResultListener<HomeInfoBean> resultListener){
            // Same API name and parameters as getLocationAlarmVoiceStateWithHomeId in
            // TuyaSecurityAlarmBusiness, so both return the same HomeInfoBean for a gid.
            ApiParams apiParams = new ApiParams(TY_SECURITY_HOME_INFO_GET, "1.0");
            apiParams.setGid(gid);
            asyncRequest(apiParams, HomeInfoBean.class, resultListener);
        }


        /**
         * devId and status are both sent as POST data together with the gid; a null for either is
         * passed through without a check here.
         */
        public void processDoorbellStatus(Long gid, String devId, Integer status, ResultListener<Boolean> resultListener){
            ApiParams apiParams = new ApiParams(TY_SECURITY_DOORBELL_PROCEED, "1.0");
            apiParams.setGid(gid);
            apiParams.putPostData("devId", devId);
            apiParams.putPostData("status", status);
            asyncRequest(apiParams, Boolean.class, resultListener);
        }

    /**
     * Bypass devices are listed for the whole home from the gid alone, while the ignore query
     * below also needs a task id.
     */
    public void queryLocationBypssDevicesWithHomeId(Long gid, ResultListener<ArrayList<BypassDetailBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_TASK_BYPASS_GET, "1.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, BypassDetailBean.class, resultListener);
    }

    public void queryLocationIgnoreDeviceWithHomeId(Long gid, String tid, ResultListener<ArrayList<IgnoreDetailBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_TASK_IGNORE_GET, "1.0");
        apiParams.setGid(gid);
        // tid narrows the ignore list to one task; it is sent as a string exactly as given.
        apiParams.putPostData("tid", tid);
        asyncArrayList(apiParams, IgnoreDetailBean.class, resultListener);
    }

    /**
     * 获取屏所连接的网关的DeviceID
     * @param gid
     * @param resultListener
     */
    public void getLocationGateWayDeviceWithHomeId(Long gid, ResultListener<ArrayList<String>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_SERVICE_LOCATION_GATEWAY_LIST, "1.0");
        apiParams.setGid(gid);
        // Elements are parsed as plain strings rather than beans, so an empty list means the
        // server returned none.
        asyncArrayList(apiParams, String.class, resultListener);
    }

    /**
     * 屏 查询紧急处理设备
     * @param gid
     * @param resultListener
     */
    public void queryLocationAbnormalDevicesWithHomeId(Long gid, ResultListener<ArrayList<DpAbnormalBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_DP_ABNORMAL_GET, "1.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, DpAbnormalBean.class, resultListener);
    }

    public void getHomeModeWithHomeId(Long gid, ResultListener<HomeModeGetBean> resultListener){
        ApiParams apiParams = new ApiParams(TY_INDUSTRY_SECURITY_HOME_MODE_GET, "1.0");
        apiParams.setGid(gid);
        // Reading and switching the mode use the industry API names rather than the tuya.m ones
        // used elsewhere in this class.
        asyncRequest(apiParams, HomeModeGetBean.class, resultListener);
    }

    public void switchHomeModeWithHomeId(Long gid, String modeName, ResultListener<String> resultListener){
        ApiParams apiParams = new ApiParams(TY_INDUSTRY_SECURITY_HOME_MODE_SWITCH, "1.0");
        apiParams.setGid(gid);
        // The mode is identified by its name string, and the reply is taken as a String rather
        // than a Boolean, so the caller receives the raw text.
        apiParams.putPostData("mode", modeName);
        asyncRequest(apiParams, String.class, resultListener);
    }


    public void initializeHomeInfo(Long gid, ResultListener<Boolean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_HOME_INITIALIZE, "1.0");
        apiParams.setGid(gid);
        // Sends only the gid; the server's Boolean answer comes back through the listener.
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void getGatewayVoicePasswordStateWithHomeId(Long gid, int type, ResultListener<String> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_PASSWORD_GET, "1.0");
        apiParams.setGid(gid);
        // type is a primitive int, so unlike the boxed ids it can never be null; the save call
        // below posts the same field along with the password.
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, String.class, resultListener);
    }

    public void setGatewayVoicePasswordWithHomeId(Long gid, int type, String password, ResultListener<Boolean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_PASSWORD_SAVE, "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("type", type);
        // The password string goes into the POST data as given; nothing here hashes or checks it.
        apiParams.putPostData("password", password);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void getHomeFavoriteDevice(Long gid, ResultListener<ArrayList<FavoriteDeviceBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_DEVICE_FAVORITE_GET, "1.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, FavoriteDeviceBean.class, resultListener);
    }

    public void updateHomeFavoriteDevice(Long gid, String deviceId, int status, ResultListener<Boolean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_DEVICE_FAVORITE_UPDATE, "1.0");
        apiParams.setGid(gid);
        // Only one id string is sent, under the plural key deviceIds, with status posted as
        // favorite.
        apiParams.putPostData("deviceIds", deviceId);
        apiParams.putPostData("favorite", status);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void getModeSettingDevices(Long gid, String modeName, ResultListener<ArrayList<ModeSettingDeviceBean>> resultListener){
        // The only call in this class that uses version 2.0, with the mode name as the filter for
        // the device list.
        ApiParams apiParams = new ApiParams(TY_SECURITY_RULE_RULE_GET, "2.0");
        apiParams.setGid(gid);
        apiParams.putPostData("mode", modeName);
        asyncArrayList(apiParams, ModeSettingDeviceBean.class, resultListener);
    }

    /**
     * 查询联动设备授权列表
     * @param gid
     */
    public void getAuthorizedDeviceList(Long gid, ResultListener<ArrayList<String>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_DEVICE_AUTHORIZED_LIST, "1.0");
        apiParams.setGid(gid);
        // Returns the authorized device ids as bare strings rather than beans.
        asyncArrayList(apiParams, String.class, resultListener);
    }

    /**
     * 查询设备状态对应的联动
     * @param gid
     */
    public void getDeviceStateRule(Long gid, ResultListener<ArrayList<DeviceStateRuleBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_DEVICE_STATE_RULE_GET, "1.0");
        apiParams.setGid(gid);
        // Each list element is parsed into a DeviceStateRuleBean; only the gid is sent.
        asyncArrayList(apiParams, DeviceStateRuleBean.class, resultListener);
    }
}
