/*
 * Declares the MQTT-facing operations a manager offers: per-topic subscription with an optional
 * listener, unsubscription, and a connection-state listener.
 */
package com.selvelio.zhsdk.manager

import com.selvelio.zhsdk.callback.ZhMqttConnectListen
import com.selvelio.zhsdk.callback.ZhMqttTopicListen

interface IZhMqttManager {
    fun subscribeTopic(topic: String, listener: ZhMqttTopicListen?)
    fun unsubscribeTopic(topic: String)
    fun setConnectListener(listener: ZhMqttConnectListen?)
}
