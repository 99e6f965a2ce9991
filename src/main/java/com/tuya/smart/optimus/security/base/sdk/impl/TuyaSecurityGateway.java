/*
 * Gateway facade for one home. It queries the home's gateway device list through
 * TuyaSecurityBaseModel and answers availability and offline questions from
 * TuyaSecurityGatewayHelper's map. Listener registration is routed to TuyaSecurityMqtt802Helper.
 * newInstance must run before incoming MQTT gateway messages are meaningful, because it sets both
 * this singleton's home id and the MQTT helper's family id that filters them.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaErrorListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityGateway;
import com.tuya.smart.optimus.security.base.sdk.helper.TuyaSecurityGatewayHelper;
import com.tuya.smart.optimus.security.base.sdk.helper.TuyaSecurityMqtt802Helper;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityBaseModel;

import java.util.ArrayList;

/**
 * 处理网关相关的具体数据
 */
public class TuyaSecurityGateway implements ITuyaSecurityGateway {

    /**
     * Unboxed from the Long given to newInstance, so a null id throws there.
     */
    public long mHomeId = 0;
    /**
     * A TuyaSecurityBaseModel of its own, separate from the one in TuyaSecurityArmed, created once
     * in the private constructor.
     */
    public TuyaSecurityBaseModel mModel;

    /**
     * Updates the shared instance and the MQTT helper together so gateway queries and message
     * filtering use the same home.
     */
    public static TuyaSecurityGateway newInstance(Long homeId){
        TuyaSecurityGatewayHolder.protectHelp.setHomeId(homeId);
        //同步更新MQTT帮助类使用的家庭id
        TuyaSecurityMqtt802Helper.getInstance().setFamilyId(homeId);
        return TuyaSecurityGatewayHolder.protectHelp;
    }

    private void setHomeId(Long homeId){
        this.mHomeId = homeId;
    }

    private TuyaSecurityGateway(){
        mModel = new TuyaSecurityBaseModel();
    }

    //查询当前的网关设备
    @Override
    public void getLocationGateWayDeviceWithHomeId(ITuyaResultCallback<ArrayList<String>> callback) {
        // The result goes only to the callback here; the helper's map is filled through
        // putGatewayByHomeId.
        mModel.getLocationGateWayDeviceWithHomeId(mHomeId, callback);
    }

    @Override
    public boolean hasAvailableGatewayDevice() {
        // Returns the helper's answer for mHomeId unchanged: true when the home has no entry or an
        // empty list.
        return TuyaSecurityGatewayHelper.getInstance().hasAvailableGatewayDevice(mHomeId);
    }

    //查询设备在网关上的屏蔽状态
    @Override
    public void queryIgnoreDeviceFromGateway(String deviceId, ArmModeStatus dpState, ITuyaResultCallback<Boolean> callback) {
        // Uses only deviceId and dpState; the stored home id plays no part.
        mModel.queryIgnoreDeviceFromGateway(deviceId, dpState, callback);
    }

    @Override
    public boolean isLocationsAllGatewayDeviceOffline() {
        // True when no gateway is recorded for the home or none of the recorded gateways has an
        // online cached device bean.
        return TuyaSecurityGatewayHelper.getInstance().isLocationsAllGatewayDeviceOffline(mHomeId);
    }

    @Override
    public void registerGatewayListener(ITuyaGatewayListener listener) {
        // This also subscribes the MQTT helper to the retain channel, which only its release()
        // undoes.
        TuyaSecurityMqtt802Helper.getInstance().registerGatewayListener(listener);
    }

    @Override
    public void unRegisterGatewayListener(ITuyaGatewayListener listener) {
        TuyaSecurityMqtt802Helper.getInstance().unRegisterGatewayListener(listener);
    }

    @Override
    public void registerProtocolListener(ITuyaProtocolListener listener) {
        // This also subscribes the MQTT helper to push alarms so security alerts reach the proxy.
        TuyaSecurityMqtt802Helper.getInstance().registerProtocolListener(listener);
    }

    @Override
    public void unRegisterProtocolListener(ITuyaProtocolListener listener) {
        TuyaSecurityMqtt802Helper.getInstance().unRegisterProtocolListener(listener);
    }

    @Override
    public void registerHandleErrorListener(ITuyaErrorListener listener) {
        TuyaSecurityMqtt802Helper.getInstance().registerHandleErrorListener(listener);
    }

    public static class TuyaSecurityGatewayHolder{
        public static TuyaSecurityGateway protectHelp = new
                TuyaSecurityGateway();
    }
}
