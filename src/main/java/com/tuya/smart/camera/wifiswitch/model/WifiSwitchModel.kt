/*
 * Fetches the list of Wi-Fi networks a device reports, over MQTT protocol 801. getWifiList
 * registers the listener and sends the list request for the given transaction id. The send
 * callback posts MSG_GET_LIST_SEND_SUCCESS or MSG_GET_LIST_SEND_FAIL, and the reply is posted
 * later as MSG_GET_LIST_SUCCESS with raw data for the presenter to parse.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class WifiSwitchModel(context: Context, safeHandler: SafeHandler, devId: String) : BaseCameraModel(context, devId, safeHandler) {
    companion object {
        const val MSG_GET_LIST_SUCCESS = 101
        const val MSG_GET_LIST_SEND_SUCCESS = 102
        const val MSG_GET_LIST_SEND_FAIL = 103
    }

    fun getWifiList(tId: String) {
        // Registering before sending means an early reply is not missed. Repeat calls add nothing,
        // because the manager keeps a set.
        WiFiSwitchManager.receiverMqttData(listener)
        WiFiSwitchManager.sendMqttData(devId, WifiSwitchUtils.parseUpGetListJson(devId, tId), object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(MSG_GET_LIST_SEND_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(MSG_GET_LIST_SEND_FAIL, code, error)
            }
        })
    }

    /**
     * Any message on protocol 801 is forwarded. The other models use the same id, so their replies
     * also match here.
     */
    private val listener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(message: MqttMessageBean) {
            if (message.protocol == 801) {
                resultSuccess(MSG_GET_LIST_SUCCESS, message.data)
            }
        }
    }
}
