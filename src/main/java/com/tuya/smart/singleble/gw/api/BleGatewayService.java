package com.tuya.smart.singleble.gw.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * Asks a Wi-Fi gateway to connect or disconnect the single-BLE sub-devices named in params
 * ("key_nodeId_list").
 */
public abstract class BleGatewayService extends MicroService {
    public abstract void sendGatewayConnectTask(String gwId, Map params, IResultCallback callback);

    public abstract void sendGatewayDisconnectTask(String gwId, Map params, IResultCallback callback);
}
