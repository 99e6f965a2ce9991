/*
 * Single shared entry point that creates a service component for a home by passing the home id to
 * TuyaSecurityService.newInstance; no state is kept here.
 */
package com.tuya.smart.optimus.security.base.sdk;

import com.tuya.smart.optimus.security.base.api.ITuyaSecurityServiceSdk;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityService;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityService;

public class TuyaSecurityServiceSdk implements ITuyaSecurityServiceSdk {

    public static TuyaSecurityServiceSdk getInstance() {
        return TuyaSecurityServiceSdkHolder.instance;
    }

    @Override
    public ITuyaSecurityService newServiceInstance(long homeId) {
        return TuyaSecurityService.newInstance(homeId);
    }

    private TuyaSecurityServiceSdk(){}

    public static class TuyaSecurityServiceSdkHolder {
        /**
         * The JVM initializes this holder once, on first access, so the instance is created
         * lazily.
         */
        public static TuyaSecurityServiceSdk instance = new TuyaSecurityServiceSdk();
    }
}
