/*
 * Turns the callback requests of YsDeviceBusiness into YSModelCallBack results for camera pairing,
 * account tokens and per-device settings. Each public method sends one request and maps the
 * listener's onSuccess or onFailure to the caller's onSuccess or onFailed, with a code and a
 * user-facing message. Some success replies with null data produce no callback at all.
 * getAccessToken writes ys_token, ys_account and zh_user_id to SharedPreferenceStore, and
 * addDevice, queryDeviceInfo and setDoorbellAnswer later read those keys. addDevice and
 * handleUnrecoverableError share retryCount and rightRetried, so code 60058 gets at most one
 * right-checked retry and 20007 replies are counted.
 */
package com.ralranor.activator.sdk.ys.business

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.ralranor.activator.sdk.ys.bean.PidBean
import com.ralranor.activator.sdk.ys.bean.YSDeviceVersionBean
import com.ralranor.activator.sdk.ys.bean.YSTokenBean
import com.ralranor.activator.sdk.ys.bean.YSValidCodeBean
import unnamed.FamilyAuthorizeBusiness
import unnamed.SharedPreferenceStore
import unnamed.YsDeviceBusiness

/**
 * The context and handler go straight to BaseModel; this class keeps only the business object and
 * the two pairing fields declared near the end.
 */
class YSActivatorModel(ctx: Context?, handler: SafeHandler?) : BaseModel(ctx, handler) {

    /**
     * One business instance serves every request and is released in onDestroy.
     */
    private val businessApi: YsDeviceBusiness = YsDeviceBusiness()

    /**
     * Registers a device by serial and validation code in the given home, under the account id
     * stored as ys_account, which is null if none is stored. Errors are routed by code: 60058
     * starts the right check, 20007 is counted, and any other code gets a generic retry message.
     */
    fun addDevice(
        deviceSerial: String,
        validateCode: String,
        equipmentType: String,
        homeId: String,
        callBack: YSModelCallBack<String>
    ) {
        val ysAccount: String? = SharedPreferenceStore.store.get("ys_account")
        // The flag is copied and cleared before the request, so only this call uses a retry
        // granted by handleUnrecoverableError. The listener reads the copy, so a later addDevice
        // cannot change what this reply sees. Example: after a positive right check rightRetried
        // is true, this call takes rightChecked = true, and a second 60058 falls to the generic
        // branch.
        val rightChecked = rightRetried
        rightRetried = false
        businessApi.addDevice(
            deviceSerial,
            validateCode,
            equipmentType,
            homeId,
            ysAccount,
            object : Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, data: String?, s: String?) {
                    "addYSDevice response: ${response?.result}"

                    // result is compared with the string "false". A null response also lands in
                    // the else branch and counts as success, with data or an empty string passed
                    // on.
                    if ("false" == response?.result) {
                        callBack.onFailed(
                            -1,
                            "注册示例生活平台异常 ${response?.errorMsg}"
                        )
                    } else {
                        // Only a successful add clears the 20007 counter; other failure codes
                        // leave it unchanged.
                        retryCount = 0
                        callBack.onSuccess(data.orEmpty())
                    }
                }

                override fun onFailure(response: BusinessResponse?, s: String?, s1: String?) {
                    // Without the rightChecked test, a device that keeps answering 60058 while its
                    // right check stays positive would bounce between addDevice and
                    // handleUnrecoverableError with no end.
                    if (response?.errorCode == "60058" && !rightChecked) {
                        handleUnrecoverableError(
                            deviceSerial, validateCode,
                            equipmentType, homeId, callBack
                        )
                    } else if (response?.errorCode == "20007") {
                        // The device is not in pairing mode: every hit is reported
                        if (retryCount > 1) {
                            // On the third consecutive 20007 the counter goes back to 0 and the
                            // failure is still reported.
                            retryCount = 0
                            callBack.onFailed(
                                -1, "请参照您的设备说明书，确保设备处于配网模式"
                            )
                        } else {
                            // The counter is shared by every addDevice call on this instance,
                            // whatever the device. It goes 0 to 1 on the first hit and 1 to 2 on
                            // the second.
                            retryCount++
                            callBack.onFailed(
                                -1, "请参照您的设备说明书，确保设备处于配网模式"
                            )
                        }
                    } else {
                        // This branch takes any other code, including a 60058 after a
                        // right-checked retry, and appends the error code to the message. When
                        // response is null the appended text is "null".
                        callBack.onFailed(
                            -1, "注册超时，请重试！${response?.errorCode}"
                        )
                    }
                }
            }
        )
    }

    /**
     * This can be called on its own, but addDevice enters it on error 60058. A positive right
     * check calls addDevice again with the same arguments. A further 60058 on that retry is
     * reported as a failure.
     */
    fun handleUnrecoverableError(
        deviceSerial: String,
        validateCode: String,
        equipmentType: String,
        homeId: String, callBack: YSModelCallBack<String>
    ) {
        // One message serves both the rejected right check and the failed request. It tells the
        // user to pair through a separate app, unbind, and then reconnect in this app.
        val errorHint =
            "很抱歉，检测到不可恢复的异常，请下载【萤石云视频】App进行配网后再解绑，再至示例生活App中重新联网。"
        businessApi.getDeviceRight(
            deviceSerial,
            object : Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {
                    // The right check counts as negative when the data string is "false", the
                    // response is missing, or isSuccess is false; that case reports code 0.
                    if ("false" == p1 || response == null || !response.isSuccess) {
                        callBack.onFailed(
                            0, errorHint
                        )
                    } else {
                        // Set just before addDevice, which reads and clears it at once, so the
                        // retry runs with rightChecked = true.
                        rightRetried = true
                        addDevice(
                            deviceSerial, validateCode, equipmentType,
                            homeId, callBack
                        )
                    }
                }

                override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                    callBack.onFailed(
                        -1, errorHint
                    )
                }
            }
        )
    }

    // Reports 1 when the device belongs to the current home, 2 for another home, 0 otherwise
    fun queryRegistrationStatus(
        devIdsList: List<String>,
        callBack: YSModelCallBack<Int>
    ) {
        // Asks the home-authorization service which home each listed id belongs to, passing a
        // fixed type string. Only the answer for the first id in the list is inspected.
        FamilyAuthorizeBusiness().checkDeviceHome(
            devIdsList, "yingshi", object :
                Business.ResultListener<Any> {
                override fun onFailure(
                    p0: BusinessResponse?,
                    p1: Any?,
                    p2: String?
                ) {
                    callBack.onFailed(
                        -1,
                        "该设备注册信息查询异常：" + p0?.errorMsg
                    )
                }

                override fun onSuccess(
                    p0: BusinessResponse?,
                    p1: Any?,
                    p2: String?
                ) {
                    "success p1?.toJSONString() == $p1"
                    // Status 0 is the fallback for every case that does not find the first id with
                    // a readable home id.
                    val resultStatus = 0
                    if (p1 == null) {
                        callBack.onSuccess(resultStatus)
                    } else {
                        try {
                            // The text of p1 is read as JSON that maps device ids to strings which
                            // are themselves JSON, so Gson parses twice. Example:
                            // {"d1":"{\"homeId\":\"42\"}"} with devIdsList = [d1] reports 1 when
                            // the current home is 42, and 2 when it is 7.
                            val datas = Gson().fromJson(
                                p1.toString(),
                                object : TypeToken<Map<String, String>>() {}.type
                            ) as Map<String, String>
                            if (datas.isNotEmpty()) {
                                if (datas.containsKey(devIdsList[0])) {
                                    val device = datas[devIdsList[0]]
                                    val deviceInfo = Gson().fromJson(
                                        device,
                                        object : TypeToken<Map<String, String>>() {}.type
                                    ) as Map<String, String>
                                    // The current home id is turned into a string so it can be
                                    // compared with the parsed string value. A missing homeId key
                                    // gives null, which never matches, so the status is 2.
                                    if (deviceInfo["homeId"] ==
                                        FusionSdk.getHomeManagerInstance()
                                            .iotCurrentHomeId.toString()
                                    ) {
                                        callBack.onSuccess(1)
                                    } else {
                                        callBack.onSuccess(2)
                                    }
                                } else {
                                    callBack.onSuccess(resultStatus)
                                }
                            } else {
                                callBack.onSuccess(resultStatus)
                            }
                        } catch (e: Exception) {
                            // Any parse or lookup error is reported as a successful status 0
                            // rather than through onFailed. This includes an empty devIdsList
                            // reaching devIdsList[0] while the map has entries.
                            callBack.onSuccess(resultStatus)
                        }
                    }
                }
            }
        )
    }

    fun queryDeviceDetail(
        devId: String,
        callBack: YSModelCallBack<String>
    ) {
        businessApi.getDetectionStatus(devId, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {
                // A success with null data produces no callback.
                p1?.let { callBack.onSuccess(it) }
            }

            override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                // The second listener argument serves as the error text; null becomes an empty
                // string.
                callBack.onFailed(-1, p1 ?: "")
            }
        })
    }

    fun setDoorbellAnswer(
        devId: String,
        callBack: YSModelCallBack<String>?
    ) {
        // acceptCalling receives the zh_user_id value written by registerAccount, not ys_account,
        // together with the fixed argument 2.
        val ysAccount = SharedPreferenceStore.store.get("zh_user_id")
        businessApi.acceptCalling(devId, 2, ysAccount, object : Business.ResultListener<String> {

            override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {}

            override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                "set doorbell status answer failed, error: $p1"
            }
        })
    }


    fun getAccessToken(uid: String, homeId: String, callBack: YSModelCallBack<String>) {
        val ysAccount = SharedPreferenceStore.store.get("ys_account")
        "local ys account is $ysAccount"
        // A null or empty stored account means registration; otherwise the stored id is refreshed.
        // Both paths store the new token and give it to the caller.
        if (TextUtils.isEmpty(ysAccount)) {
            registerAccount(uid, homeId, callBack)
        } else {
            refreshAccessToken(ysAccount, callBack)
        }
    }

    private fun registerAccount(userId: String, homeId: String, callBack: YSModelCallBack<String>) {
        businessApi.registerAccount(
            userId,
            homeId,
            object : Business.ResultListener<YSTokenBean> {
                override fun onSuccess(response: BusinessResponse?, data: YSTokenBean?, extra: String?) {
                    "--------> register success: ${data?.accountId} = ${data?.accessToken}"
                    // When data is null nothing is stored and no callback fires. The three writes
                    // come before onSuccess, so code run from the callback already reads the new
                    // token and ids.
                    data?.run {
                        SharedPreferenceStore.store
                            .put("ys_token", accessToken)
                        SharedPreferenceStore.store
                            .put("ys_account", accountId)
                        SharedPreferenceStore.store
                            .put("zh_user_id", userId)
                        callBack.onSuccess(accessToken)
                    }
                }

                override fun onFailure(
                    response: BusinessResponse?,
                    data: YSTokenBean?,
                    extra: String?
                ) {
                    "-------> register failure ${response?.errorCode} = ${response?.errorMsg}"
                    callBack.onFailed(-1, response!!.errorMsg)
                }
            })
    }

    fun refreshAccessToken(accountId: String, callBack: YSModelCallBack<String>) {
        businessApi.getAccountToken(accountId, object : Business.ResultListener<YSTokenBean> {
            override fun onSuccess(response: BusinessResponse?, p1: YSTokenBean?, p2: String?) {
                "--------> accessToken refresh success${p1?.accountId} = ${p1?.accessToken}"
                // Inside run, accountId resolves to the function parameter, because locals take
                // priority over receiver members. So ys_account is rewritten with the id that was
                // passed in, while accessToken comes from the returned bean.
                p1?.run {
                    SharedPreferenceStore.store
                        .put("ys_token", accessToken)
                    SharedPreferenceStore.store
                        .put("ys_account", accountId)
                    callBack.onSuccess(accessToken)
                }
            }

            override fun onFailure(response: BusinessResponse?, p1: YSTokenBean?, p2: String?) {
                "-------> accessToken refresh failure ${response?.errorCode} = ${response?.errorMsg}"
                callBack.onFailed(-1, response!!.errorMsg)
            }

        })
    }

    fun queryDeviceVersion(devId: String, callBack: YSModelCallBack<YSDeviceVersionBean>) {
        businessApi.getDeviceVersion(devId,
            object : Business.ResultListener<YSDeviceVersionBean> {
                override fun onSuccess(
                    response: BusinessResponse?,
                    data: YSDeviceVersionBean?,
                    extra: String?
                ) {
                    // Both the response and the bean must be present; otherwise the caller gets
                    // code 0 with a fixed message.
                    if (response != null && data != null) {
                        callBack.onSuccess(data)
                    } else {
                        callBack.onFailed(0, "query data is empty")
                    }
                }

                override fun onFailure(
                    response: BusinessResponse?,
                    data: YSDeviceVersionBean?,
                    extra: String?
                ) {
                    // A failure without a response object produces no callback.
                    response?.let {
                        "query yingshi device version failed: ${it.errorMsg}"
                        callBack.onFailed(-1, it.errorMsg)
                    }
                }
            })
    }

    fun queryDeviceData(devId: String, callBack: YSModelCallBack<String>) {
        businessApi.getSceneSwitchStatus(
            devId,
            object : Business.ResultListener<String> {

                override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?
                ) {
                    // Null data becomes onFailed with code 0 instead of being silently dropped.
                    p1?.let {
                        callBack.onSuccess(it)
                    } ?: run {
                        callBack.onFailed(0, "空数据！")
                    }
                }

                override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                    // A failure with null text produces no callback.
                    p1?.let { callBack.onFailed(-1, it) }
                }
            }
        )
    }

    fun queryValidCode(devID: String, callBack: YSModelCallBack<YSValidCodeBean>) {
        businessApi.getValidCode(
            devID,
            object : Business.ResultListener<YSValidCodeBean> {
                override fun onSuccess(response: BusinessResponse?, data: YSValidCodeBean?, extra: String?) {
                    // A null bean fails with code -1, while most other empty replies in this class
                    // use 0.
                    if (data != null) {
                        callBack.onSuccess(data)
                    } else {
                        callBack.onFailed(-1, "empty date")
                    }
                }

                override fun onFailure(response: BusinessResponse?, data: YSValidCodeBean?, extra: String?) {
                    response?.let {
                        "ys get verify code error : errorCode = ${it.errorCode}, errorMsg = ${it.errorMsg}"
                        callBack.onFailed(-1, it.errorMsg)
                    }
                }
            }
        )
    }

    fun queryBatteryLevel(devId: String, callBack: YSModelCallBack<Int>) {
        businessApi.getPower(devId,
            object : Business.ResultListener<Int> {
                override fun onSuccess(response: BusinessResponse?, data: Int?, extra: String?) {
                    // Success needs isSuccess. A successful reply without a value reports level 0.
                    if (response?.isSuccess == true) {
                        callBack.onSuccess(data ?: 0)
                    } else {
                        callBack.onFailed(0, "电量查询失败")
                    }

                }

                override fun onFailure(response: BusinessResponse?, p1: Int?, extra: String?) {
                    callBack.onFailed(-1, "电量查询异常")
                }
            }
        )
    }

    fun sendCommand(
        devId: String, channelNo: String,
        command: String, callBack: YSModelCallBack<String>
    ) {
        // The channel number and command string go unchanged to controlPtzMirror. Success needs
        // both a non-null reply and isSuccess.
        businessApi.controlPtzMirror(
            devId, channelNo, command, object :
                Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {
                    if (null != p1 && response?.isSuccess == true) {
                        callBack.onSuccess(p1)
                    } else {
                        callBack.onFailed(0, "画面翻转设置失败")
                    }
                }

                override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                    callBack.onFailed(-1, "画面翻转设置异常:${response?.errorMsg}")
                }
            }
        )
    }

    /**
     * callBack may be null; the request still runs and its outcome is then dropped. Null data on
     * success also gives no callback.
     */
    fun renameDevice(devID: String, name: String, callBack: YSModelCallBack<String>?) {
        businessApi.renameDevice(
            devID, name, object :
                Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, data: String?, extra: String?) {
                    data?.let {
                        callBack?.onSuccess(it)
                    }
                }

                override fun onFailure(response: BusinessResponse?, data: String?, extra: String?) {
                    callBack?.onFailed(-1, response!!.errorMsg)
                }
            }
        )
    }

    fun setEnabled(devId: String, enable: Boolean, callBack: YSModelCallBack<String>) {
        // The boolean is sent as the string "1" or "0", the same encoding setImageFlip, setArmed
        // and setHumanTracking use.
        val switchStatus = if (enable) "1" else "0"
        businessApi.setSceneSwitch(devId, switchStatus, object :
            Business.ResultListener<String> {
            override fun onSuccess(p0: BusinessResponse?, p1: String?, p2: String?) {
                p1?.let {
                    callBack.onSuccess(it)
                }
            }

            override fun onFailure(p0: BusinessResponse?, p1: String?, p2: String?) {
                p1?.let {
                    callBack.onFailed(-1, it)
                }
            }

        })
    }

    fun setImageFlip(devId: String, enable: Boolean, callBack: YSModelCallBack<String>) {
        val detection = if (enable) "1" else "0"
        // The flag goes to setIntelligenceDetection. The reply text is passed through as is, and
        // null text on either branch produces no callback.
        businessApi.setIntelligenceDetection(
            devId, detection, object :
                Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {
                    p1?.let {
                        callBack.onSuccess(it)
                    }
                }

                override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                    p1?.let {
                        callBack.onFailed(-1, it)
                    }
                }
            }
        )
    }

    fun setArmed(devId: String, enable: Boolean, callBack: YSModelCallBack<Boolean>) {
        val switchStatus = if (enable) "1" else "0"
        businessApi.setDefence(devId, switchStatus, object :
            Business.ResultListener<String> {
            override fun onSuccess(p0: BusinessResponse?, p1: String?, p2: String?) {
                // A reply that arrives without isSuccess is reported as onSuccess(false), so
                // callers must check the value. Only a failed request reaches onFailed, and the
                // reply text is ignored either way.
                if (p0?.isSuccess == true) {
                    callBack.onSuccess(true)
                } else {
                    callBack.onSuccess(false)
                }
            }

            override fun onFailure(p0: BusinessResponse?, p1: String?, p2: String?) {
                callBack.onFailed(-1, "布防异常")
            }

        })
    }

    fun queryDeviceInfo(deviceId: String, callBack: YSModelCallBack<String>) {
        val accountId: String? = SharedPreferenceStore.store.get("ys_account")
        // Sends the device id with the stored account to unbindDevice. result is turned into a
        // string before the comparison, so a null result becomes "null" and counts as success,
        // passing p1 or an empty string.
        businessApi.unbindDevice(
            deviceId, accountId, object :
                Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {
                    if ("false" == response?.result.toString()) {
                        callBack.onFailed(
                            -1,
                            "数据异常"
                        )
                    } else {
                        callBack.onSuccess(p1.orEmpty())
                    }
                }

                override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                    p1?.let {
                        callBack.onFailed(-1, it)
                    }
                }
            }
        )
    }

    fun startUpgrade(devId: String, callBack: YSModelCallBack<Boolean>) {
        businessApi.upgradeDevice(devId, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {
                // Same pattern as setArmed: a missing success flag yields onSuccess(false), not
                // onFailed.
                if (response?.isSuccess == true) {
                    callBack.onSuccess(true)
                } else {
                    callBack.onSuccess(false)
                }
            }

            override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                callBack.onFailed(-1, "升级指令发送失败")
            }

        })
    }

    fun queryProductId(devType: String, callBack: YSModelCallBack<String>) {
        businessApi.getProductKey(
            devType,
            object : Business.ResultListener<PidBean> {
                override fun onSuccess(
                    response: BusinessResponse?,
                    data: PidBean?,
                    extra: String?
                ) {
                    // Only the bean's pid reaches the caller; a missing flag or bean gives code 0.
                    if (response?.isSuccess == true && data != null) {
                        callBack.onSuccess(data.pid)
                    } else {
                        callBack.onFailed(0, "PID 查询失败")
                    }

                }

                override fun onFailure(response: BusinessResponse?, data: PidBean?, extra: String?) {
                    callBack.onFailed(-1, "PID 查询异常")
                }
            }
        )
    }

    fun getHumanTracking(devID: String, callBack: YSModelCallBack<String>) {
        // Reads the human-track setting and passes the raw reply string on only when isSuccess is
        // set.
        businessApi.getHumanTrack(devID, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, data: String?, extra: String?) {
                if (response?.isSuccess == true && data != null) {
                    callBack.onSuccess(data)
                } else {
                    callBack.onFailed(0, "人形追踪设置失败")
                }
            }

            override fun onFailure(response: BusinessResponse?, data: String?, extra: String?) {
                callBack.onFailed(-1, "人形追踪设置异常:${response?.errorMsg}")
            }
        })
    }

    fun setHumanTracking(devID: String, enable: Boolean, callBack: YSModelCallBack<String>) {
        // The flag is encoded inline as "1" or "0"; the reply handling matches getHumanTracking.
        businessApi.setHumanTrack(
            devID,
            if (enable) "1" else "0",
            object : Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, data: String?, extra: String?) {
                    if (response?.isSuccess == true && data != null) {
                        callBack.onSuccess(data)
                    } else {
                        callBack.onFailed(0, "人形追踪设置失败")
                    }
                }

                override fun onFailure(response: BusinessResponse?, data: String?, extra: String?) {
                    callBack.onFailed(-1, "人形追踪设置异常:${response?.errorMsg}")
                }
            })
    }

    fun getSensitivity(devID: String, callBack: YSModelCallBack<String>) {
        businessApi.getAlgorithmConfig(devID, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, data: String?, extra: String?) {
                if (response?.isSuccess == true && data != null) {
                    callBack.onSuccess(data)
                } else {
                    callBack.onFailed(0, "灵敏度获取失败")
                }
            }

            override fun onFailure(response: BusinessResponse?, data: String?, extra: String?) {
                callBack.onFailed(-1, "灵敏度获取异常:${response?.errorMsg}")
            }
        })
    }

    fun setSensitivity(devID: String, value: String, callBack: YSModelCallBack<String>) {
        // Every sensitivity write passes the fixed "0" before value; callers cannot choose it.
        businessApi.setAlgorithmConfig(
            devID,
            "0",
            value,
            object : Business.ResultListener<String> {
                override fun onSuccess(response: BusinessResponse?, data: String?, extra: String?) {
                    if (response?.isSuccess == true && data != null) {
                        callBack.onSuccess(data)
                    } else {
                        callBack.onFailed(0, "灵敏度设置失败")
                    }
                }

                override fun onFailure(response: BusinessResponse?, data: String?, extra: String?) {
                    callBack.onFailed(-1, "灵敏度设置异常:${response?.errorMsg}")
                }
            })
    }

    /**
     * Hands teardown to the shared business object; the pairing fields keep their values.
     */
    override fun onDestroy() {
        businessApi.onDestroy()
    }

    /**
     * Counts 20007 replies across all addDevice calls on this instance. A successful add or the
     * third hit resets it to 0.
     */
    private var retryCount = 0

    /** Set when handleUnrecoverableError retries addDevice after a positive right check. */
    private var rightRetried = false

    /**
     * Every onFailure branch in this class passes code -1. Rejections found inside onSuccess
     * mostly pass 0, while addDevice, queryValidCode and queryDeviceInfo pass -1 there as well.
     */
    interface YSModelCallBack<T> {
        fun onSuccess(data: T)
        fun onFailed(code: Int, error: String)
    }

    /** The device's verification code (the same request as queryValidCode). */
    fun getValidateCode(devID: String, callBack: YSModelCallBack<YSValidCodeBean>) {
        // Delegates unchanged, so both names share one listener mapping.
        queryValidCode(devID, callBack)
    }

    /** Reports the camera's serial to the cloud, which answers whether this account may use it. */
    fun uploadDeviceSerial(deviceSerial: String, callBack: YSModelCallBack<String>?) {
        businessApi.getDeviceRight(deviceSerial, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, p1: String?, p2: String?) {
                // Unlike handleUnrecoverableError, the reply is passed through unchecked, so a
                // "false" answer arrives through onSuccess. Null data gives no callback.
                p1?.let { callBack?.onSuccess(it) }
            }

            override fun onFailure(response: BusinessResponse?, p1: String?, p2: String?) {
                callBack?.onFailed(-1, response?.errorMsg ?: "")
            }
        })
    }
}
