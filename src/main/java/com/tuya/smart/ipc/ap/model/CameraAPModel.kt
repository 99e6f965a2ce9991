/*
 * Camera model that queries and switches a device's AP mode over MQTT and reports the outcome to
 * the presenter's handler as messages 2104 (query) and 2105 (switch). checkAPModel and
 * enableAPModel send requests through mMQTTCamera. The replies come back as CameraNotifyModel
 * events in onEventMainThread, which caches the parsed APBean for the aPModel getter and updates
 * that cached bean after a successful switch. The cache stays null until the first query reply
 * arrives, and onDestroy clears it.
 */
package com.tuya.smart.ipc.ap.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.model.BaseMqttModel
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.ipc.ap.bean.APBean
import unnamed.MessageBuilder

class CameraAPModel(ctx: Context?, devId: String?, handler: SafeHandler?) : BaseMqttModel(ctx, devId, handler), CameraNotifyEvent, ICameraAPModel {
    private var TAG = CameraAPModel::class.java.simpleName
    private var apBean: APBean? = null

    override fun checkAPModel() {
        // An offline device gets failure status 1 straight away, without any MQTT request.
        if (!inOnline()) {
            mHandler.sendMessage(MessageBuilder.getMessage(2104, 1))
        } else {
            mMQTTCamera?.getAPModel()
        }
    }

    override fun enableAPModel(apBean: APBean) {
        // Only the enable flag, SSID and password are sent, as a JSON string; the answer arrives
        // later as an IPC_AP_SWITCH event.
        val jsBean = JSONObject()
        jsBean["ap_enable"] = apBean.apEnable
        jsBean["ap_ssid"] = apBean.apssid
        jsBean["ap_pwd"] = apBean.appwd
        mMQTTCamera?.enableAPSwitch(jsBean.toJSONString())
    }

    override val aPModel: APBean?
        get() = apBean


    override val isSupportApSyncTime: Boolean?
        get() = mMQTTCamera?.isSupportAPsyncTime

    override fun isConnect(): Boolean {
        return false
    }

    override fun isInitCamera(): Boolean {
        return false
    }

    override fun onDestroy() {
        apBean = null
        super.onDestroy()
    }

    override fun onEventMainThread(eventModel: CameraNotifyModel?) {
        // Only handle events addressed to this model instance
        if (eventModel == null || eventModel.hashCode != System.identityHashCode(this)) {
            return
        }
        when (eventModel.action) {
            // A non-empty payload replaces the cached bean and is forwarded with status 0; a
            // missing or empty one sends status 1 and keeps the old bean.
            CameraNotifyModel.ACTION.IPC_AP_MODE -> if (eventModel.obj != null && !TextUtils.isEmpty(eventModel.obj.toString())) {
                apBean = JSON.parseObject(eventModel.obj.toString(), APBean::class.java)
                mHandler.sendMessage(MessageBuilder.getMessage(2104, 0, eventModel.obj))
            } else {
                mHandler.sendMessage(MessageBuilder.getMessage(2104, 1))
            }
            CameraNotifyModel.ACTION.IPC_AP_SWITCH -> {
                eventModel.obj.toString()
                if (!TextUtils.isEmpty(eventModel.obj.toString())) {
                    try {
                        // The reply is parsed into a local bean; on the cached bean, only isAp and
                        // apStatus are changed below.
                        val apBean = JSON.parseObject(eventModel.obj.toString(), APBean::class.java)
                        // For example, apEnable 0 with errcode 0 sets isAp 0 and apStatus 3 on the
                        // cached bean and sends 2105 with status 0. A nonzero errcode sends status
                        // 1 and leaves the cache alone, and an apEnable other than 0 or 1 sends
                        // nothing.
                        if (apBean.apEnable == 0) {
                            if (apBean.errcode == 0) {
                                aPModel?.isAp = 0
                                aPModel?.apStatus = 3
                                mHandler.sendMessage(MessageBuilder.getMessage(2105, 0, eventModel.obj))
                            } else {
                                mHandler.sendMessage(MessageBuilder.getMessage(2105, 1, eventModel.obj))
                            }
                        } else if (apBean.apEnable == 1) {
                            if (apBean.errcode == 0) {
                                aPModel?.isAp = 1
                                aPModel?.apStatus = 2
                                mHandler.sendMessage(MessageBuilder.getMessage(2105, 0, eventModel.obj))
                            } else {
                                mHandler.sendMessage(MessageBuilder.getMessage(2105, 1, eventModel.obj))
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure sends status 1 with no payload.
                        mHandler.sendMessage(MessageBuilder.getMessage(2105, 1))
                    }
                }
            }
            else -> {
            }
        }
        super.onEventMainThread(eventModel)
    }
}
