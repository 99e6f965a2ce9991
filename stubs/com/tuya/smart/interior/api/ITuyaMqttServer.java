// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaMqttServer (not in the first commit): the SDK's MQTT subscriptions.
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaMqttServer {
    void unSubscribe(String topic, IResultCallback callback);
}
