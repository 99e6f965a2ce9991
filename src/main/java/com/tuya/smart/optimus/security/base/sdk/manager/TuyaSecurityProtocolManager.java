/*
 * Builds small key-value query messages for a gateway device and sends them through the Tuya home
 * SDK's MQTT channel, always with protocol number 701. Callers reach one shared instance through
 * getInstance. Each query method fills a new HashMap and hands it to publishProtocol, which passes
 * the caller's callback to the SDK untouched.
 */
package com.tuya.smart.optimus.security.base.sdk.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.UUID;

public class TuyaSecurityProtocolManager {
    public static final int PROTOCOL_REPORT_ID = 701;

    public static TuyaSecurityProtocolManager getInstance() {
        // The holder class, and so the instance, is initialized at the latest on the first call
        // here, following Java's class initialization rules.
        return TuyaSecurityProtocolHolder.instance;
    }

    public static class TuyaSecurityProtocolHolder {
        public static TuyaSecurityProtocolManager instance = new TuyaSecurityProtocolManager();
    }

    private void publishProtocol(String devId, HashMap<String, Object> protocol, IResultCallback callback) {
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(devId, protocol, PROTOCOL_REPORT_ID, callback);
    }

    public void queryGatewayIgnoreDevice(String devId, String mode, IResultCallback callback) {
        HashMap<String, Object> protocol = new HashMap<>();
        protocol.put("type", "IGNORE_DEVICE_QUERY");
        protocol.put("value", mode);
        // A new random UUID string is put under "tid" on every call, so two identical queries
        // still carry different values.
        protocol.put("tid", UUID.randomUUID().toString());
        publishProtocol(devId, protocol, callback);
    }

    public void queryGatewayModeState(String devId, IResultCallback callback) {
        HashMap<String, Object> protocol = new HashMap<>();
        protocol.put("type", "STATE_QUERY");
        // Unlike the ignore-device query, this message has no "value" entry, only "type" and
        // "tid".
        protocol.put("tid", UUID.randomUUID().toString());
        publishProtocol(devId, protocol, callback);
    }
}
