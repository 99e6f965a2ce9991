/*
 * Asynchronous calls about a home's armed state, modes, gateway voice password, SOS, abnormal and
 * bypassed devices and favorite devices. Each call answers through its ITuyaResultCallback, and
 * onDestroy takes no callback. initializeHomeInfo is the only method given a home id. The others
 * take none and rely on the object's own state.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.SosAlarmType;
import com.tuya.smart.optimus.security.base.api.bean.armed.FavoriteDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityBaseModel;
import java.util.ArrayList;

/**
 * The security SDK's armed part for one home, as TuyaSecurityArmed answers it.
 */
public interface ITuyaSecurityArmed {

    void onDestroy();

    /**
     * homeId is a boxed Long, and the answer is a Boolean.
     */
    void initializeHomeInfo(Long homeId, ITuyaResultCallback<Boolean> callback);

    void getHomeAlarmStateWithHomeId(ITuyaResultCallback<HomeInfoBean> callback);

    /**
     * The mode goes as a free string, and the answer is a plain String rather than a bean.
     */
    void switchHomeModeWithHomeId(String homeMode, ITuyaResultCallback<String> callback);

    /**
     * passType is an Integer here and in getGatewayVoicePasswordStateWithHomeId, which answers a
     * String.
     */
    void setGatewayVoicePasswordWithHomeId(Integer passType, String passWord, ITuyaResultCallback<Boolean> callback);

    void getHomeModeWithHomeId(ITuyaResultCallback<HomeModeGetBean> callback);

    /**
     * The alarm kind is given as the SosAlarmType enum, not as a string.
     */
    void startSOSAlarmWithHomeId(SosAlarmType alarmType, ITuyaResultCallback<Boolean> callback);

    void getGatewayVoicePasswordStateWithHomeId(Integer passType, ITuyaResultCallback<String> callback);

    void queryLocationAbnormalDevicesWithHomeId(ITuyaResultCallback<ArrayList<DpAbnormalBean>> callback);

    void queryLocationBypssDevicesWithHomeId(ITuyaResultCallback<ArrayList<BypassDetailBean>> callback);

    /**
     * Takes a string id and an int type, and only a Boolean comes back.
     */
    void updateHomeFavoriteDevice(String strId, int nType, ITuyaResultCallback<Boolean> callback);

    /**
     * Answers a list of FavoriteDeviceBean.
     */
    void getHomeFavoriteDevice(ITuyaResultCallback<ArrayList<FavoriteDeviceBean>> callback);

}
