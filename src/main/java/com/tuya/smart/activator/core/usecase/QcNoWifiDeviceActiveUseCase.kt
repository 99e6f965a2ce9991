/*
 * Activates a camera device using only a token, with no SSID or password, through the same camera
 * activator as the Wi-Fi case. start checks the token, then builds and starts the activator, and
 * keeps it so that stop can halt it and then call clearCache. Successes that pass checkSuccessBean
 * go to onActiveSuccess. Error "1007" is parsed into limit beans tagged QC_NO_WIFI, and other
 * errors go to onActiveError with that mode.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

internal class QcNoWifiDeviceActiveUseCase : BaseActiveUseCase() {
    private var mTyActivator: ITuyaCameraDevActivator? = null
    override fun start(builder: TyDeviceActiveBuilder) {
        // Only the token is required here; an empty one ends start with an INVALID_PARAMETER
        // error.
        if (TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.QC_NO_WIFI
                )
            )
            return
        }
        // No SSID or password is set on this builder, so only the context, token, timeout and
        // listener reach the activator.
        val activatorBuilder = TuyaCameraActivatorBuilder()
            .setContext(builder.context)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartCameraActivatorListener {
                override fun onActiveSuccess(devResp: DeviceBean) {
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // Error "1007" carries a JSON array of limit beans in its message. Each bean
                    // that passes checkLimitBean is reported separately, and a null list reports
                    // nothing.
                    if ("1007" == errorCode) {
                        (JSON.parseArray(
                            errorMsg,
                            TyDeviceActiveLimitBean::class.java
                        ) as List<TyDeviceActiveLimitBean>?)?.apply {
                            forEach {
                                if (checkLimitBean(it)) {
                                    it.mode = TyDeviceActiveModeEnum.QC_NO_WIFI
                                    builder.listener.onActiveLimited(it)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.QC_NO_WIFI
                            )
                        )
                    }
                }

                override fun onQRCodeSuccess(qrcodeUrl: String) {
                }
            })
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(activatorBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        // Halts the activator created by start, if there is one, then calls clearCache.
        mTyActivator?.stop()
        clearCache()
    }
}
