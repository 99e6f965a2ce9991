// Stand-in for the camera SDK's helper com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils (the camera P2P SDK
// is not served): sends a message to a device over the MQTT channel (protocol 308). A doorbell of the stand-in
// cloud keeps the last event of its call ("ac_doorbell": accept, heartbeat, stop) as "doorbellCall".
package com.tuya.smart.camera.ipccamerasdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Store;

public final class MqttServiceUtils {
    private MqttServiceUtils() {
    }

    public static void sendMQTT308Message(String devId, String message) {
        JSONObject json = JSON.parseObject(message);
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev != null && "ac_doorbell".equals(json.getString("type")) && json.getJSONObject("data") != null) {
                dev.put("doorbellCall", json.getJSONObject("data").getString("event"));
            }
        }
    }
}
