/*
 * Listener told when the MQTT connection is established or lost.
 */
package com.selvelio.zhsdk.callback

interface ZhMqttConnectListen {
    fun onConnected()
    fun onDisconnected()
}
