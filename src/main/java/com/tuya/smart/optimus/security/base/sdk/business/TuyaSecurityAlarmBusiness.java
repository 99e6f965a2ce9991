/*
 * Wraps the alarm-related cloud API calls for one home. Each method builds ApiParams naming an API
 * and version, sets the home id as gid, adds any POST fields and hands off to the inherited async
 * helpers; the result reaches the caller only through the ResultListener. Calls that return one
 * object use asyncRequest with the bean class to parse into, and list endpoints use asyncArrayList
 * with the element class. No fields are kept between calls, so the methods are independent and may
 * run in any order.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.CountDownBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;

import java.util.ArrayList;

public class TuyaSecurityAlarmBusiness extends Business {

    /**
     * API names sent to the cloud; the home-info name is the same string that
     * TuyaSecurityBaseBusiness uses, so both classes query one endpoint.
     */
    public static final String TY_SECURITY_HOME_INFO_GET = "tuya.m.security.home.info.get";
    public static final String TY_SECURITY_SERVICE_DETAIL_GET = "tuya.m.security.service.detail.get";
    public static final String TY_SECURITY_MONITOR_COUNTDOWN_GET = "tuya.m.security.monitor.countdown.get";
    public static final String TY_SECURITY_EMERGENCY_CONTACT_LIST = "tuya.m.security.service.home.emergency.contact.list";
    public static final String TY_SECURITY_ALARM_OPEN_LIST = "tuya.m.security.alarm.open.list";
    public static final String TY_SECURITY_ALARM_ACTION_GET = "tuya.m.security.service.alarm.action.get";
    public static final String TY_SECURITY_MONITOR_SERVICE_STATE_GET = "tuya.m.security.monitor.service.state.get";
    public static final String TY_SECURITY_UPDATE_GATEWAY_STATE = "tuya.m.security.gw.state.update";
    public static final String TY_SECURITY_ALARM_STATE_UPDATE = "tuya.m.security.alarm.state.update";
    public static final String TY_SECURITY_OPERATION_LOG_ADD = "tuya.m.security.operation.log.add";


    /**
     * 获取家庭安防语音状态
     * @param gid
     * @param resultListener
     */
    public void getLocationAlarmVoiceStateWithHomeId(Long gid, ResultListener<HomeInfoBean> resultListener){
        // Only the gid is sent, and the full HomeInfoBean is returned; getHomeAlarmStateWithHomeId
        // in TuyaSecurityBaseBusiness makes this same request.
        ApiParams apiParams = new ApiParams(TY_SECURITY_HOME_INFO_GET, "1.0");
        apiParams.setGid(gid);
        asyncRequest(apiParams, HomeInfoBean.class, resultListener);
    }

    /**
     * 获取家庭关联的检测报警中心参数
     * @param gid
     * @param resultListener
     */
    public void checkLocationServiceContainMCWithHomeId(Long gid, ResultListener<ContainsMcBean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_SERVICE_DETAIL_GET, "1.0");
        apiParams.setGid(gid);
        asyncRequest(apiParams, ContainsMcBean.class, resultListener);
    }

    /**
     * 获取报警自动发送检测中心倒计时时长
     * @param gid
     * @param resultListener
     */
    public void getAlarmAutoSendMCCountDownTimeWithHomeId(Long gid, ResultListener<CountDownBean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_MONITOR_COUNTDOWN_GET, "1.0");
        apiParams.setGid(gid);
        asyncRequest(apiParams, CountDownBean.class, resultListener);
    }

    /**
     * 获取家庭安防紧急联系人列表
     * @param gid
     * @param resultListener
     */
    public void getAlarmEmergencyConnectWithHomeId(Long gid, ResultListener<ArrayList<AlarmContactBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_EMERGENCY_CONTACT_LIST, "1.0");
        apiParams.setGid(gid);
        // The response is parsed as a list with one AlarmContactBean per element; the alarm
        // message and action lists below follow the same pattern.
        asyncArrayList(apiParams, AlarmContactBean.class, resultListener);
    }

    /**
     * 获取家庭所有未处理的报警消息列表
     * @param gid
     * @param resultListener
     */
    public void getAlarmMessageListWithHomeId(Long gid, ResultListener<ArrayList<AlarmMessageBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_ALARM_OPEN_LIST, "1.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, AlarmMessageBean.class, resultListener);
    }

    /**
     * 获取家庭安防报警事件对应的处理文案
     * @param gid
     * @param resultListener
     */
    public void getAlarmOperationTitleWithHomeId(Long gid, ResultListener<ArrayList<AlarmActionBean>> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_ALARM_ACTION_GET, "1.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, AlarmActionBean.class, resultListener);
    }

    /**
     * 获取家庭安防报警消息发送检测中心的状态
     * @param gid
     * @param resultListener
     */
    public void getHomeMonitorStateWithHomeId(Long gid, ResultListener<MonitorServiceStateBean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_MONITOR_SERVICE_STATE_GET, "1.0");
        apiParams.setGid(gid);
        asyncRequest(apiParams, MonitorServiceStateBean.class, resultListener);
    }

    /**
     * 打开或关闭报警语音提示
     * @param gid
     * @param resultListener
     */
    public void updateLocationAlarmStatusWithHomeId(Long gid, Integer state, ResultListener<Boolean> resultListener){
        // Although the javadoc speaks of the alarm voice, this posts to the gateway state update
        // API with the caller's state value unchanged.
        ApiParams apiParams = new ApiParams(TY_SECURITY_UPDATE_GATEWAY_STATE, "1.0");
        apiParams.setGid(gid);
        // state is boxed, so a null Integer is handed on as is; no range is checked here.
        apiParams.putPostData("state", state);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * 将报警消息发送至检测中心
     * @param gid
     * @param alarmIds
     */
    public void sendAlarmToMonitorCenterWithHomeId(Long gid, String alarmIds, ResultListener<Boolean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_ALARM_STATE_UPDATE, "1.0");
        apiParams.setGid(gid);
        // Several ids have to be packed into this single string by the caller; nothing here splits
        // or validates it.
        apiParams.putPostData("alarmIds", alarmIds);
        // state is fixed at 4 for every call, so this method cannot set any other alarm state.
        apiParams.putPostData("state", 4);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Posts the phone number to the operation log API and reports a Boolean result; it only sends
     * the number to the server and places no call itself.
     */
    public void makeCallEmergencyPhoneMarkWithHomeId(Long gid, String phoneNumber, ResultListener<Boolean> resultListener){
        ApiParams apiParams = new ApiParams(TY_SECURITY_OPERATION_LOG_ADD, "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("phoneNum", phoneNumber);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
