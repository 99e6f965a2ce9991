/*
 * Factory interface for security features. Each method takes the same long gId and returns a new
 * object for one feature: alarm, armed state, emergency, gateway or mode setting.
 */
package com.tuya.smart.optimus.security.base.api;

import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityAlarm;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityArmed;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityEmergency;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityGateway;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityModeSetting;

public interface ITuyaSecurityBaseSdk {

    public ITuyaSecurityAlarm newAlarmInstance(long gId);

    public ITuyaSecurityArmed newArmedInstance(long gId);

    public ITuyaSecurityEmergency newEmergencyInstance(long gId);

    public ITuyaSecurityGateway newGatewayInstance(long gId);

    public ITuyaSecurityModeSetting newModeSettingInstance(long gId);

}
