/*
 * Listener that receives an MQTT topic message as a plain string.
 */
package com.selvelio.zhsdk.callback

interface ZhMqttTopicListen{
    fun onMessage(message:String)
}
