/*
 * Serves as a single shared entry point that hands out per-home security components. Each factory
 * method takes a home id, forwards it to the matching implementation's static newInstance, and
 * returns the result under its interface type. The class keeps no state of its own, so its methods
 * can be called in any order and for any number of homes.
 */
package com.tuya.smart.optimus.security.base.sdk;

import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityAlarm;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityArmed;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityEmergency;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityGateway;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityModeSetting;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityAlarm;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityArmed;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityEmergency;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityGateway;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityModeSetting;

public class TuyaSecurityBaseSdk implements ITuyaSecurityBaseSdk {

    public static TuyaSecurityBaseSdk getInstance(){
        return TuyaSecurityBaseSdkHolder.instance;
    }

    @Override
    public ITuyaSecurityAlarm newAlarmInstance(long homeId){
        return TuyaSecurityAlarm.newInstance(homeId);
    }

    @Override
    public ITuyaSecurityArmed newArmedInstance(long homeId){
        return TuyaSecurityArmed.newInstance(homeId);
    }

    @Override
    public ITuyaSecurityEmergency newEmergencyInstance(long homeId){
        return TuyaSecurityEmergency.newInstance(homeId);
    }

    @Override
    public ITuyaSecurityGateway newGatewayInstance(long homeId){
        return TuyaSecurityGateway.newInstance(homeId);
    }

    @Override
    public ITuyaSecurityModeSetting newModeSettingInstance(long homeId){
        return TuyaSecurityModeSetting.newInstance(homeId);
    }

    /**
     * Private, so the one instance built in the holder is the only one; getInstance is the way to
     * reach it.
     */
    private TuyaSecurityBaseSdk(){}

    public static class TuyaSecurityBaseSdkHolder{
        /**
         * Created when the holder class is first initialized, which the JVM does once and
         * thread-safely, so the instance is built lazily on the first getInstance call.
         */
        public static TuyaSecurityBaseSdk instance = new TuyaSecurityBaseSdk();
    }
}
