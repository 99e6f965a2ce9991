package com.tuya.iotfusion.mqtt.api;

import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback;

/**
 * Mqtt feature
 *
 */
public interface IMqttServer<T> {

    /**
     * T is the type that both publish overloads return as their response.
     */
    void connect();

    void close();

    void justClose();

    void justConnect();

    boolean isRealConnect();

    /**
     * publish data
     *
     * @param topic          主题
     * @param payload        msg payload  最好json格式
     * @param mqttTttCallback IMqtt回调
     * @return T  response
     */
    T publish(String topic, byte[] payload, IMqttResultCallback mqttTttCallback);


    /**
     * Takes a single interceptor through a setter, unlike the listeners below, which are added and
     * removed in pairs.
     */
    void setMessageInterceptor(IMqttMsgInterceptor messageInterceptor);

    /**
     * publish data
     *
     * @param topic          主题
     * @param payload        msg payload
     * @param retained       retain flag
     * @param mqttTttCallback IMqtt回调
     * @param qos            发布的优先级
     * @return T response
     */
    T publish(String topic, byte[] payload, int qos, boolean retained, IMqttResultCallback mqttTttCallback);


    /**
     * Overloads with a PublishAndDeliveryCallback also report publish completion and final
     * delivery; the others report only through mqttTttCallback.
     */
    void publishDevice(MqttControlBuilder builder, PublishAndDeliveryCallback paDCallback, IMqttResultCallback mqttTttCallback);

    void publishDevice(MqttControlBuilder builder, IMqttResultCallback mqttTttCallback);

    /**
     * publishUser takes the same builder and callback combinations as publishDevice.
     */
    void publishUser(MqttControlBuilder builder, PublishAndDeliveryCallback paDCallback, IMqttResultCallback mqttTttCallback);

    void publishUser(MqttControlBuilder builder, IMqttResultCallback mqttTttCallback);

    void registerMqttCallback(IMqttServerStatusCallback l);

    void registerMqttMessageListener(MqttMessageRespListener l);

    void registerMqttMessageParserListener(MqttMessageRespParseListener l);

    void unRegisterMqttMessageListener(MqttMessageRespListener l);

    void unRegisterMqttMessageParserListener(MqttMessageRespParseListener l);

    void registerMqttFlowRespParseListener(MqttFlowRespParseListener l);

    void unRegisterMqttFlowRespParseListener(MqttFlowRespParseListener l);

    void unRegisterMqttCallback(IMqttServerStatusCallback l);

    /**
     * Subscribe a topic
     *
     * @param topic          主题
     * @param mqttTttCallback IMqtt回调
     * @param qos            服务级别 QoS_1:至少一次 QoS_2:恰好一次
     */
    void subscribe(final String topic, final int qos, IMqttResultCallback mqttTttCallback);

    /**
     * Overloads without qos leave the level to the implementation.
     */
    void subscribe(final String topic, IMqttResultCallback mqttTttCallback);

    void subscribe(final String[] topic, IMqttResultCallback mqttTttCallback);

    /**
     * The arrays are parallel: qos[i] applies to topic[i], so both need the same length.
     */
    void subscribe(String[] topic, int[] qos, IMqttResultCallback mqttTttCallback);

    /**
     * unSubscribe a topic
     *
     * @param topic          主题
     * @param mqttTttCallback IMqtt回调
     */
    void unSubscribe(final String topic, IMqttResultCallback mqttTttCallback);
}
