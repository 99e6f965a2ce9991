/*
 * Single shared entry point that creates message components for a home by forwarding the home id
 * to TuyaSecurityMessage.newInstance; it keeps no state itself.
 */
package com.tuya.smart.optimus.security.base.sdk;

import com.tuya.smart.optimus.security.base.api.ITuyaSecurityMessageSdk;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityMessage;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityMessage;

public class TuyaSecurityMessageSdk implements ITuyaSecurityMessageSdk{

    public static TuyaSecurityMessageSdk getInstance(){
        return TuyaSecurityMessageSdkHolder.instance;
    }

    @Override
    public ITuyaSecurityMessage newMessageInstance(long homeId){
        return TuyaSecurityMessage.newInstance(homeId);
    }

    private TuyaSecurityMessageSdk(){}

    public static class TuyaSecurityMessageSdkHolder{
        /**
         * Built lazily when the holder class is first initialized, which the JVM guarantees
         * happens only once.
         */
        public static TuyaSecurityMessageSdk instance = new TuyaSecurityMessageSdk();
    }
}
