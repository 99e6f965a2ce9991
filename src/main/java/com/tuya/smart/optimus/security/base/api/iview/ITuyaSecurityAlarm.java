/*
 * Ten asynchronous calls about a home's alarms, the emergency contacts and the monitor center. No
 * method takes a home id, so the home comes from the implementing object's own state. Every result
 * arrives only through the ITuyaResultCallback passed in, typed to the bean, list or Boolean
 * expected.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.CountDownBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityAlarmModel;
import java.util.ArrayList;

/**
 * The security SDK's alarm part for one home, as TuyaSecurityAlarm answers it.
 */
public interface ITuyaSecurityAlarm {

    void getHomeMonitorStateWithHomeId(ITuyaResultCallback<MonitorServiceStateBean> callback);

    void getAlarmMessageListWithHomeId(ITuyaResultCallback<ArrayList<AlarmMessageBean>> callback);

    void getAlarmEmergencyConnectWithHomeId(ITuyaResultCallback<ArrayList<AlarmContactBean>> callback);

    /**
     * Takes one mark string, and only a Boolean comes back.
     */
    void makeCallEmergencyPhoneMarkWithHomeId(String homeMobileMark, ITuyaResultCallback<Boolean> callback);

    void getAlarmAutoSendMCCountDownTimeWithHomeId(ITuyaResultCallback<CountDownBean> callback);

    void checkLocationServiceContainMCWithHomeId(ITuyaResultCallback<ContainsMcBean> callback);

    /**
     * Also takes a mark string, and the Boolean result is the only outcome it reports.
     */
    void sendAlarmToMonitorCenterWithHomeId(String strMark, ITuyaResultCallback<Boolean> callback);

    /**
     * status is a boxed Integer, so a null can be passed where an int could not.
     */
    void updateLocationAlarmStatusWithHomeId(Integer status, ITuyaResultCallback<Boolean> callback);

    void getAlarmOperationTitleWithHomeId(ITuyaResultCallback<ArrayList<AlarmActionBean>> callback);

    /**
     * Answers the same HomeInfoBean type as getHomeAlarmStateWithHomeId in ITuyaSecurityArmed.
     */
    void getLocationAlarmVoiceStateWithHomeId(ITuyaResultCallback<HomeInfoBean> callback);

}
