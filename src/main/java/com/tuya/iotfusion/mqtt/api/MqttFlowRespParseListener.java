/*
 * Callback that receives per-gateway binary results or errors and supplies each gateway's local
 * key.
 */
package com.tuya.iotfusion.mqtt.api;

public interface MqttFlowRespParseListener {
    void onSuccess(String gwId, byte[] data);

    void onError(String code, String error);

    String getLocalKey(String gwId);
}
