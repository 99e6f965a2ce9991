/*
 * Declares a single callback that receives one EventMqttMessageModel per call.
 */
package com.tuya.iotfusion.mqtt.biz;

public interface IEventMqttMessage {
    /**
     * 主线程回调
     */
    void onEventMainThread(EventMqttMessageModel bleEventResponderBean);
}
