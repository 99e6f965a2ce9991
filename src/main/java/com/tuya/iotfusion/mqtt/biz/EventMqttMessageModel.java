/*
 * Event that carries one MQTT message as its protocol number, topic id and JSON payload. The
 * fields are final and also exposed by getters. The JSONObject is stored by reference, so later
 * changes to it stay visible through the event.
 */
package com.tuya.iotfusion.mqtt.biz;

import com.alibaba.fastjson.JSONObject;

/**
 * @description ：统一mqtt message 事件
 */

public class EventMqttMessageModel {
    public final int protocol;
    public final String dataId;
    public final JSONObject data;

    public EventMqttMessageModel(int protocol, String dataId, JSONObject data) {
        this.protocol = protocol;
        this.dataId = dataId;
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getDataId() {
        return dataId;
    }

    public int getProtocol() {
        return protocol;
    }
}
