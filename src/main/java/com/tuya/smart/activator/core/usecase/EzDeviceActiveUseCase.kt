/*
 * Runs EZ-mode device activation through the platform activator, created with newMultiActivator
 * and the TY_EZ model, and relays its callbacks to the caller's listener. start rejects a missing
 * SSID or token, then builds the activator and starts it. stop halts the activator and clears the
 * inherited de-duplication maps, so a later run reports the same devices again.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum

internal class EzDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until start passes validation; stop uses it to halt the running activator.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.EZ
                )
            )
            return
        }
        // Timeout, password and context come straight from the caller's builder; only the model
        // and listener are fixed here.
        val tuyaBuilder = ActivatorBuilder().setSsid(builder.ssid)
            .setContext(builder.context)
            .setPassword(builder.password)
            .setActivatorModel(ActivatorModelEnum.TY_EZ)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // Error 1007 carries a JSON list of devices whose activation is limited
                    if ("1007" == errorCode) {
                        val limitBeanList = JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (limitBeanList != null && !limitBeanList.isEmpty()) {
                            for (limitBean in limitBeanList) {
                                // Each limited device is tagged EZ and reported once. It is keyed
                                // on its uuid or, when that is empty, its id; entries without
                                // either are dropped.
                                if (checkLimitBean(limitBean)) {
                                    limitBean.mode = TyDeviceActiveModeEnum.EZ
                                    builder.listener.onActiveLimited(limitBean)
                                }
                            }
                        }
                        // Returning here means a 1007 error is never also sent to onActiveError.
                        return
                    }
                    builder.listener.onActiveError(
                        checkErrorBean(
                            errorCode,
                            errorMsg,
                            TyDeviceActiveModeEnum.EZ
                        )
                    )
                }

                override fun onActiveSuccess(bean: DeviceBean) {
                    // Repeated success callbacks for one devId are dropped until stop clears the
                    // map.
                    if (checkSuccessBean(bean)) {
                        builder.listener.onActiveSuccess(bean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Only find and bind steps reach the listener, and the casts assume a String
                    // and a DeviceBean respectively.
                    when (step) {
                        "device_find" -> builder.listener.onFind(data as String)
                        "device_bind_success" -> builder.listener.onBind((data as DeviceBean).devId)
                        else -> {
                        }
                    }
                }
            })
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(tuyaBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
