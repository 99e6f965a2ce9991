/*
 * Asks a device to join a Wi-Fi network over MQTT, sending the SSID together with the encrypted
 * password. startLinking registers the listener, sends the connect request, and posts
 * MSG_START_LINKING_SUCCESS or MSG_START_LINKING_FAIL from the send callback. Status replies on
 * protocol 801 arrive later as MSG_GET_LINKING_STATUS_SUCCESS, carrying the raw message data.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.utils.AES
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class WifiLinkingModel(context: Context, safeHandler: SafeHandler, devId: String) : BaseCameraModel(context, devId, safeHandler) {
    companion object {
        const val MSG_START_LINKING_SUCCESS = 101
        const val MSG_START_LINKING_FAIL = 102
        const val MSG_GET_LINKING_STATUS_SUCCESS = 103
    }

    fun startLinking(ssid: String, passwd: String, tId: String) {
        val aes = AES()
        // A fresh IV is set on each call. It is read back after encryption and sent alongside the
        // ciphertext in the request.
        aes.iv = AES.getGUID()
        // The password is encrypted using tId and the device's localKey, so the plaintext password
        // is never put in the request.
        val encryptPwd = aes.encrypt(passwd, tId, mDeviceBean.localKey)
        val iv = aes.iv
        var parseUpConnectWifi = WifiSwitchUtils.parseUpConnectWifi(devId, ssid, encryptPwd, tId, iv)
        WiFiSwitchManager.receiverMqttData(listener)
        WiFiSwitchManager.sendMqttData(devId, parseUpConnectWifi, object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(MSG_START_LINKING_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(MSG_START_LINKING_FAIL, code, error)
            }
        })
    }

    /**
     * The data is posted unparsed. This model has no unregister call of its own, so the listener
     * stays until WiFiSwitchManager.unReceiverMqtt runs.
     */
    private val listener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(message: MqttMessageBean) {
            if (message.protocol == 801) {
                resultSuccess(MSG_GET_LINKING_STATUS_SUCCESS, message.data)
            }
        }
    }
}
