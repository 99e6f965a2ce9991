/*
 * Starts activation of a sub-device under a gateway and passes the SDK activator's callbacks on to
 * the caller's listener. start checks that a gateway id is present. It then builds a
 * TuyaGwSubDevActivatorBuilder whose anonymous listener turns success, error and step events into
 * listener calls, and creates and starts the activator. The activator is kept in mTyActivator so
 * that stop can halt it before clearing the base class cache.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * 子设备激活
 * <p>
 * Sub-device activation
 */
internal class SubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until start passes the gateway id check, so a stop before start only clears the cache.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // A null or empty gateway id ends start here with an INVALID_PARAMETER error and an empty
        // message, and no activator is created.
        if (TextUtils.isEmpty(builder.gwId)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SUB
                )
            )
            return
        }
        val tyGwSubDevActivatorBuilder = TuyaGwSubDevActivatorBuilder()
            .setDevId(builder.gwId)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartActivatorListener {

                override fun onActiveSuccess(devResp: DeviceBean?) {
                    // The caller's listener hears of success only when checkSuccessBean returns
                    // true; otherwise the event is dropped.
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp!!)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    // Error code "1007" is handled as a limit case: errorMsg is parsed as a JSON
                    // array of limit beans, and each bean that checkLimitBean accepts is tagged
                    // SUB and sent to onActiveLimited instead of onActiveError. A null or empty
                    // list reports nothing.
                    if ("1007" == errorCode) {
                        val limitList =
                            JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (!limitList.isNullOrEmpty()) {
                            limitList.forEach {
                                if (checkLimitBean(it)) {
                                    it.mode = TyDeviceActiveModeEnum.SUB
                                    builder.listener.onActiveLimited(it)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.SUB
                            )
                        )
                    }
                }

                override fun onStep(step: String?, data: Any?) {
                    // Only these two step names are forwarded and any other step is ignored. The
                    // casts throw if the SDK passes something other than a String for device_find
                    // or a DeviceBean for device_bind_success.
                    when (step) {
                        "device_find" -> builder.listener.onFind(data as String)

                        "device_bind_success" ->
                            builder.listener.onBind((data as DeviceBean).devId)
                    }
                }
            })

        mTyActivator =
            TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(
                tyGwSubDevActivatorBuilder
            )

        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
