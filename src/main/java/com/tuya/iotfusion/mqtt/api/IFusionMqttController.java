package com.tuya.iotfusion.mqtt.api;

/**
 * Model listeners are keyed by their model class, so unregister with the same class and listener
 * pair that was registered.
 */
public interface IFusionMqttController {

    /**
     * start connecting to the MQTT server
     */
    void startConnectMqttServer();

    /**
     * just close MQTT server .
     * this function should be invoken when you need close mqtt server
     */
    void justCloseMqttServer();

    /**
     * just connect Mqtt server immediately
     * not check current status  and pre-condition
     */
    void justConnectMqttServer();

    boolean isMqttConnect();

    /**
     * releaseAll resource
     */
    void stopMqttServerService();

    /**
     * Raw listeners receive protocol, dataId and JSON data in one MqttRawMessage; model listeners
     * below receive a typed object instead.
     */
    void registerMqttRawMsgListener(IMqttRawMsgListener msgListener);

    <T> void registerMqttModelMsgListener(Class<T> modelClass, IMqttModelMsgListener<T> msgListener);

    void unregisterMqttRawMsgListener(IMqttRawMsgListener msgListener);

    <T> void unregisterMqttModelMsgListener(Class<T> modelClass, IMqttModelMsgListener<T> msgListener);

    /**
     * Device listeners receive an untyped Object, so handlers must check its type before use.
     */
    void registerMqttDeviceListener(IMqttDeviceListener deviceListener);

    void unregisterMqttDeviceListener(IMqttDeviceListener deviceListener);

    void onDestroy();
}
