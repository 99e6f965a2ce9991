/*
 * Plain holder for one decoded message: a protocol number, an id string and a fastjson JSON
 * object, filled by the three-argument constructor or by the setters.
 */
package com.tuya.iotfusion.mqtt.api;

import com.alibaba.fastjson.JSONObject;

/**
 * mqtt 二级消息体
 */
public class MqttRawMessage {

    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    public int protocol;

    /**
     * map mqtt TopicId dataId
     */
    public String dataId;

    /**
     * DP json msg
     */
    public JSONObject data;

    /**
     * Leaves every field at its default, so dataId and data are null until they are set.
     */
    public MqttRawMessage() {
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

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public MqttRawMessage(int protocol, String dataId, JSONObject data) {
        this.protocol = protocol;
        this.dataId = dataId;
        this.data = data;
    }
}
