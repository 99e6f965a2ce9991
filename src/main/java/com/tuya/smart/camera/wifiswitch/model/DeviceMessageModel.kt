/*
 * Requests a device's current Wi-Fi information over MQTT and reports results through the base
 * model's result messages. getWifiValue registers this instance's listener, then sends a request
 * built from devId and the transaction id. The send callback posts MSG_SEND_WIFI_INFO_SUCCESS or
 * MSG_SEND_WIFI_INFO_FAIL. A later protocol 801 reply is parsed and posted as
 * MSG_GET_VALUE_SUCCESS.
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

class DeviceMessageModel(context: Context, safeHandler: SafeHandler, devId: String) : BaseCameraModel(context, devId, safeHandler) {
    companion object {
        const val MSG_GET_VALUE_SUCCESS = 100
        const val MSG_SEND_WIFI_INFO_SUCCESS = 101
        const val MSG_SEND_WIFI_INFO_FAIL = 102
    }

    fun getWifiValue(tId: String) {
        val parseUpGetListJson = WifiSwitchUtils.parseUpWifiInfo(devId, tId)
        // The listener is one per instance, so repeat calls do not add it twice.
        WiFiSwitchManager.receiverMqttData(listener)
        WiFiSwitchManager.sendMqttData(devId, parseUpGetListJson, object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(MSG_SEND_WIFI_INFO_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(MSG_SEND_WIFI_INFO_FAIL, code, error)
            }
        })
    }

    /**
     * Although it is declared below getWifiValue, it is initialized during construction, so it
     * exists before any call. Replies are matched only by protocol 801, not by tId.
     */
    private val listener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(message: MqttMessageBean) {
            if (message.protocol == 801) {
                resultSuccess(MSG_GET_VALUE_SUCCESS, WifiSwitchUtils.parseLoadWifiInfo(message.data))
            }
        }
    }

    /**
     * This removes every listener held by the shared manager, not only this model's.
     */
    fun unReceiverMqtt() {
        WiFiSwitchManager.unReceiverMqtt()
    }

}
