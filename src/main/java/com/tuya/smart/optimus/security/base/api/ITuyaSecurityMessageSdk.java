package com.tuya.smart.optimus.security.base.api;

import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityMessage;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityMessage;

/** The security SDK's message entry (TuyaSecurityMessageSdk implements it). */
public interface ITuyaSecurityMessageSdk {
    ITuyaSecurityMessage newMessageInstance(long homeId);
}
