/*
 * Process-wide registry that sends device MQTT messages on protocol 801 and tracks the
 * retain-channel listeners registered with the SDK channel. Models call receiverMqttData before
 * sendMqttData so replies reach them, and unReceiverMqtt detaches every stored listener at once,
 * including those added by other models.
 */
package com.tuya.smart.camera.wifiswitch.manager

import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

object WiFiSwitchManager {
    private const val RROTOCOL_ID = 801
    /**
     * The set is what lets receiverMqttData skip duplicates and tells unReceiverMqtt which
     * listeners to remove.
     */
    private val listeners = HashSet<ITuyaMqttRetainChannelListener>()

    fun receiverMqttData(listener: ITuyaMqttRetainChannelListener) {
        // Each listener is registered with the MQTT channel only once
        if (listeners.add(listener)) {
            TuyaHomeSdk.getMqttChannelInstance()
                    .registerMqttRetainChannelListener(listener)
        }
    }

    fun sendMqttData(mDevId: String, param: HashMap<String, Any>, callback: IResultCallback) {
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(mDevId, param, RROTOCOL_ID, callback)
    }

    fun unReceiverMqtt() {
        for (l in listeners) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(l)
        }
        // Clearing after unregistering lets the same listener objects be registered again by a
        // later receiverMqttData call.
        listeners.clear()
    }
}
