/*
 * Declares the activation entry points. They cover getting an activation token with or without a
 * home id, binding device ids to a home, polling what a token has activated, and resetting devices
 * or removing a sub-device. They also build an IPC QR code URL, list a home's device ids by kind
 * and create fresh managers for activation and the two searches. Callbacks carry the results,
 * except the id lists and the managers, which are returned.
 */
package com.tuya.smart.activator.core.api;

import com.tuya.smart.activator.core.api.callback.IDataCallBack;
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack;
import com.tuya.smart.activator.core.api.callback.IResultCallBack;

import java.util.List;

/**
 * The activation entry (TyDeviceActivator).
 */
public interface ITyActivator {
    void bindDeviceToHome(long homeId, List<String> devIds, IResultCallBack callBack);

    void createIpcQRCodeUrl(String ssid, String pass, String token, IDataCallBack<String> callBack);

    void getDeviceActiveToken(IDataCallBack<String> callBack);

    void getDeviceActiveTokenViaHomeId(long homeId, IDataCallBack<String> callBack);

    List<String> getFreePassDeviceList(long homeId);

    List<String> getGatewayRouterDeviceList(long homeId);

    List<String> getLightningDeviceList(long homeId);

    List<String> getLightningRouterDeviceList(long homeId);

    void loopQueryActiveResultByToken(String token, ILoopResultCallBack callBack);

    ITyActiveManager newTyActiveManager();

    ITyLightningSearchManager newTyLightningSearchManager();

    ITyLocalNetworkSearchManager newTyLocalNetworkSearchManager();

    void removeSubDevice(String devId);

    void resetDevice(List<String> tokens, List<String> devIds);
}
