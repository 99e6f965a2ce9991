package com.tuya.smart.optimus.security.base.api;

import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityService;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityService;

/** The security SDK's service entry (TuyaSecurityServiceSdk implements it). */
public interface ITuyaSecurityServiceSdk {
    ITuyaSecurityService newServiceInstance(long homeId);
}
