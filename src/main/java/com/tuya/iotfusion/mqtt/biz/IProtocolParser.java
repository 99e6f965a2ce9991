/*
 * Contract for a protocol parser: incoming topic messages go through dealWithTopic. Three listener
 * kinds, device, class-typed model and raw, are added and removed through paired register and
 * unregister methods.
 */
package com.tuya.iotfusion.mqtt.biz;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.mqtt.api.IMqttDeviceListener;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.IMqttRawMsgListener;

public interface IProtocolParser {
    /**
     * FusionMqttController calls the BizProtocolParser version with the prefix already stripped
     * from topicId and msgAck set to true.
     */
    void dealWithTopic(int protocol, String topicId, JSONObject message, boolean msgAck);
    void registerMqttDeviceListener(IMqttDeviceListener mqttDeviceListener);
    void unregisterMqttDeviceListener(IMqttDeviceListener mqttDeviceListener);
    <T> void unregisterMqttModelMsgListener(Class<T> cls, IMqttModelMsgListener<T> modelMsgListener);
    void unregisterMqttRawMsgListener(IMqttRawMsgListener modelMsgListener);
    <T> void registerMqttModelMsgListener(Class<T> cls, IMqttModelMsgListener<T> modelMsgListener);
    void registerMqttRawMsgListener(IMqttRawMsgListener mqttRawMsgListener);

}
