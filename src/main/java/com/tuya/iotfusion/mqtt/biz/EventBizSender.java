/*
 * Wraps a protocol number, topic id and JSON payload in an EventMqttMessageModel and publishes it
 * through the inherited BaseEventSender send.
 */
package com.tuya.iotfusion.mqtt.biz;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.event.BaseEventSender;

/**
 * @description ：事件sender
 */

public class EventBizSender extends BaseEventSender {
    public static final String TAG = "BizEventSender";

    public static void sendMqttRetainMessage(int protocol, String dataId, JSONObject data) {
        send(new EventMqttMessageModel(protocol, dataId, data));
    }

}
