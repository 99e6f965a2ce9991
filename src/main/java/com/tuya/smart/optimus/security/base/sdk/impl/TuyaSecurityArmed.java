/*
 * Arming, home-mode, voice-password, SOS and favorite-device operations for one home, each
 * forwarded to TuyaSecurityBaseModel with the stored home id. As in the other holder-based
 * facades, one shared instance exists and newInstance overwrites its home id. initializeHomeInfo
 * is the exception: it takes its home id as an argument. onDestroy passes teardown to the shared
 * model.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.SosAlarmType;
import com.tuya.smart.optimus.security.base.api.bean.armed.FavoriteDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityArmed;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityBaseModel;

import java.util.ArrayList;

/**
 * 防护布撤防类
 */
public class TuyaSecurityArmed implements ITuyaSecurityArmed {
    /**
     * Built once in the private constructor. onDestroy acts on this shared model, which affects
     * every caller of newInstance.
     */
    public TuyaSecurityBaseModel model;
    /**
     * Unboxed from the Long given to newInstance, so a null id throws NullPointerException there.
     * It is 0 until first set.
     */
    public long mHomeId = 0;

    /**
     * Rebinds the single shared instance to homeId rather than creating a new one, so earlier
     * references see the change.
     */
    public static TuyaSecurityArmed newInstance(Long homeId){
        TuyaSecurityArmedHolder.protectHelp.setHomeId(homeId);
        return TuyaSecurityArmedHolder.protectHelp;
    }

    private TuyaSecurityArmed(){
        model = new TuyaSecurityBaseModel();
    }

    private void setHomeId(Long homeId){
        this.mHomeId = homeId;
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

    @Override
    public void initializeHomeInfo(Long homeId, ITuyaResultCallback<Boolean> callback) {
        // Uses the homeId argument, not mHomeId, so it can target a home other than the one set by
        // newInstance.
        model.initializeHomeInfo(homeId, callback);
    }

    //查询家庭的当前安全状态
    @Override
    public void getHomeAlarmStateWithHomeId( ITuyaResultCallback<HomeInfoBean> callback) {
        model.getHomeAlarmStateWithHomeId(mHomeId, callback);
    }

    //切换家庭的家庭模式
    @Override
    public void switchHomeModeWithHomeId(String homeMode, ITuyaResultCallback<String> callback) {
        model.switchHomeModeWithHomeId(mHomeId, homeMode, callback);
    }

    //设置语音密码
    @Override
    public void setGatewayVoicePasswordWithHomeId(Integer passType, String passWord, ITuyaResultCallback<Boolean> callback) {
        // passType and passWord go to the model unchanged; nothing is checked here.
        model.setGatewayVoicePasswordWithHomeId(mHomeId, passType, passWord, callback);

    }

    //获取家庭模式
    @Override
    public void getHomeModeWithHomeId(ITuyaResultCallback<HomeModeGetBean> callback) {
        model.getHomeModeWithHomeId(mHomeId, callback);
    }

    //触发SOS报警
    @Override
    public void startSOSAlarmWithHomeId(SosAlarmType alarmType, ITuyaResultCallback<Boolean> callback) {
        // alarmType is forwarded as given, together with the stored home id.
        model.startSOSAlarmWithHomeId(mHomeId, alarmType, callback);
    }

    //获取语音密码状态
    @Override
    public void getGatewayVoicePasswordStateWithHomeId(Integer passType, ITuyaResultCallback<String> callback) {
        model.getGatewayVoicePasswordStateWithHomeId(mHomeId, passType, callback);
    }

    //获取家庭的异常设备列表
    @Override
    public void queryLocationAbnormalDevicesWithHomeId(ITuyaResultCallback<ArrayList<DpAbnormalBean>> callback) {
        model.queryLocationAbnormalDevicesWithHomeId(mHomeId, callback);
    }

    //查询所有屏蔽的探测器
    @Override
    public void queryLocationBypssDevicesWithHomeId(ITuyaResultCallback<ArrayList<BypassDetailBean>> callback) {
        model.queryLocationBypssDevicesWithHomeId(mHomeId, callback);
    }

    //配置常用设备
    @Override
    public void updateHomeFavoriteDevice(String strId, int nType, ITuyaResultCallback<Boolean> callback) {
        // strId and nType are forwarded as given; their meaning is decided by the model.
        model.updateHomeFavoriteDevice(mHomeId, strId, nType, callback);
    }

    //获取常用设备
    @Override
    public void getHomeFavoriteDevice(ITuyaResultCallback<ArrayList<FavoriteDeviceBean>> callback) {
        model.getHomeFavoriteDevice(mHomeId, callback);
    }

    /**
     * The holder class is initialized on first use, creating the single instance lazily and only
     * once.
     */
    public static class TuyaSecurityArmedHolder{
        public static TuyaSecurityArmed protectHelp = new
                TuyaSecurityArmed();
    }
}
