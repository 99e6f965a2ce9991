/*
 * Turns MQTT backup and recovery events for the current home into calls that show or hide the lock
 * dialog of the owning BackupRecoveryLockService. register converts the home id to a gateway id
 * and builds two topics from it: one used as a filter and one wildcard topic to subscribe to. It
 * then adds the shared listener. The listener decodes each payload in two steps, first as
 * BackupRecoveryMqttBean and then its data field as BackupRecoveryLockMqttBean. register calls
 * unRegister first, so switching homes drops the previous listener and subscription before new
 * ones are added.
 */
package com.tuya.smart.backup.service

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.iotfusion.mqtt.api.MqttMessageRespListener
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin
import com.tuya.iotfusion.mqtt.clientv3.MqttMessage
import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.backup.bean.BackupRecoveryLockMqttBean
import com.tuya.smart.backup.bean.BackupRecoveryMqttBean

class BackupRecoveryLockMqttService(private var mContext: Context, lockService: BackupRecoveryLockService) {
    private val TAG = BackupRecoveryLockMqttService::class.java.simpleName
    /**
     * Until register runs this holds only the bare prefix, so an unRegister called before any
     * register unsubscribes that prefix.
     */
    private var topicSubscripText = "smart/iot/home/in/"
    /**
     * Substring that a received topic must contain; for gateway "g1" it becomes
     * "smart/iot/home/in/g1", so a topic such as "smart/iot/home/in/g1/x" passes.
     */
    private var topicText = "smart/iot/home/in/"
    private val topic = "smart/iot/home/in/"
    private var lockService: BackupRecoveryLockService? = lockService

    var mqttCallback: MqttMessageRespListener = object : MqttMessageRespListener {
        override fun onMqttReceivedSuccess(topic: String?, message: MqttMessage?) {
            "onMsgArrive  : $topic"
            // A null topic is accepted, and indexOf matches the filter anywhere in the topic, not
            // only at its start.
            if (topic == null || topic.indexOf(topicText) != -1) {
                // If either parse throws or yields null, the message is dropped without any
                // effect.
                val mqttReponse: BackupRecoveryMqttBean = try { JSON.parseObject(message?.payload, BackupRecoveryMqttBean::class.java) } catch (e: Exception) { null } ?: return
                var mqttChildResponse = (try { JSON.parseObject(mqttReponse.data, BackupRecoveryLockMqttBean::class.java) } catch (e: Exception) { null }) ?: return
                // "backup" shows the dialog with backup text and a 300-second timeout, and
                // "recovery" with recovery text and 1800 seconds. Action 2 hides it, and any other
                // action is ignored.
                if (!TextUtils.isEmpty(mqttChildResponse.eventType) && mqttChildResponse.eventType == "backup") {
                    if (mqttChildResponse.action == 1) { //开始
                        this@BackupRecoveryLockMqttService.lockService?.dialogShow(true)
                    } else if (mqttChildResponse.action == 2) { //结束
                        this@BackupRecoveryLockMqttService.lockService?.dialogHide()
                    }
                } else if (!TextUtils.isEmpty(mqttChildResponse.eventType) && mqttChildResponse.eventType == "recovery") {
                    if (mqttChildResponse.action == 1) { //开始
                        this@BackupRecoveryLockMqttService.lockService?.dialogShow(false)
                    } else if (mqttChildResponse.action == 2) { //结束
                        this@BackupRecoveryLockMqttService.lockService?.dialogHide()
                    }
                }
            }
        }
    }

    fun register(homeId: Long) {
        unRegister()
        val gatewayId = FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId)
        topicText = topic + gatewayId
        // The trailing "/#" wildcard subscribes to every subtopic below the home's gateway topic.
        topicSubscripText = topic + gatewayId + "/#"
        "homeTopicSubscripText :$topicSubscripText"
        FusionMqttPlugin.getMqttServer().subscribe(
            topicSubscripText
            , object : IMqttResultCallback {
                override fun onError(p0: String?, p1: String?) {
                    "onFamilyShift topic onError p0 $p0 p1 $p1"
                }

                override fun onSuccess() {
                    "onFamilyShift topic onSuccess!"
                }
            })
        // The listener is added right after subscribe is issued, without waiting for its result,
        // which is only logged.
        FusionMqttPlugin.getMqttServer().registerMqttMessageListener(mqttCallback)
    }

    fun unRegister() {
        FusionMqttPlugin.getMqttServer().unRegisterMqttMessageListener(mqttCallback)
        topicSubscripText?.apply {
            FusionMqttPlugin.getMqttServer().unSubscribe(topicSubscripText, null)
        }
    }

}
