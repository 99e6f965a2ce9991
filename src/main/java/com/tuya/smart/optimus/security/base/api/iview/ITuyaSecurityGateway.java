/*
 * Combines two asynchronous calls, two synchronous boolean checks and registration for three kinds
 * of listener. Gateway and protocol listeners each have a register and an unregister method. The
 * error listener has only a register method.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaErrorListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener;
import com.tuya.smart.optimus.security.base.sdk.helper.TuyaSecurityGatewayHelper;
import com.tuya.smart.optimus.security.base.sdk.helper.TuyaSecurityMqtt802Helper;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityBaseModel;
import java.util.ArrayList;

/**
 * The security SDK's gateway part for one home, as TuyaSecurityGateway answers it.
 */
public interface ITuyaSecurityGateway {

    void getLocationGateWayDeviceWithHomeId(ITuyaResultCallback<ArrayList<String>> callback);

    /**
     * Returns synchronously, unlike the callback-based calls here.
     */
    boolean hasAvailableGatewayDevice();

    /**
     * dpState is an ArmModeStatus value, and the result is only a Boolean.
     */
    void queryIgnoreDeviceFromGateway(String deviceId, ArmModeStatus dpState, ITuyaResultCallback<Boolean> callback);

    boolean isLocationsAllGatewayDeviceOffline();

    void registerGatewayListener(ITuyaGatewayListener listener);

    void unRegisterGatewayListener(ITuyaGatewayListener listener);

    void registerProtocolListener(ITuyaProtocolListener listener);

    void unRegisterProtocolListener(ITuyaProtocolListener listener);

    void registerHandleErrorListener(ITuyaErrorListener listener);

}
