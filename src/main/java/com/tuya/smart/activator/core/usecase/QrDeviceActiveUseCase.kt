/*
 * Runs QR-code based device activation and lets a caller stop it. start rejects an empty uuid,
 * then builds a QR-code activator config whose listener turns SDK callbacks into calls on the
 * builder's listener, and keeps the created activator so stop can halt it. Error code 1007 is read
 * as a list of limit entries, each reported through onActiveLimited, while every other error goes
 * through checkErrorBean. stop halts the activator and then calls clearCache from the base class.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

internal class QrDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set by start once the uuid check passes and replaced on each later start; stays null if
     * start never gets that far, so stop then only clears the cache.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(activeBuilder: TyDeviceActiveBuilder) {
        // A null or empty uuid reports INVALID_PARAMETER with an empty message and QR mode, and
        // returns before any activator is created.
        if (TextUtils.isEmpty(activeBuilder.uuid)) {
            activeBuilder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.QR
                )
            )
            return
        }

        val qrcode = TuyaQRCodeActivatorBuilder().setUuid(activeBuilder.uuid)
            .setHomeId(activeBuilder.homeId)
            .setContext(activeBuilder.context)
            .setTimeOut(activeBuilder.timeOut)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // For code "1007" errorMsg is parsed as a JSON array of
                    // TyDeviceActiveLimitBean; a null or empty result drops the error with no
                    // callback at all.
                    if ("1007" == errorCode) {
                        val tempList = JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (tempList == null || tempList.isEmpty()) {
                            return
                        }
                        // Each entry that passes checkLimitBean is tagged QR and sent in its own
                        // onActiveLimited call, so two passing entries give two callbacks and
                        // failing entries are skipped silently.
                        tempList.forEach {
                            if (checkLimitBean(it)) {
                                it.mode = TyDeviceActiveModeEnum.QR
                                activeBuilder.listener.onActiveLimited(it)
                            }
                        }
                    } else {
                        activeBuilder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.QR
                            )
                        )
                    }
                }

                override fun onActiveSuccess(devResp: DeviceBean) {
                    // The device is forwarded only when checkSuccessBean accepts it; otherwise
                    // success is not reported.
                    if (checkSuccessBean(devResp)) {
                        activeBuilder.listener.onActiveSuccess(devResp)
                    }
                }

                // Only two step names are forwarded: the bind step passes the devId of a
                // DeviceBean payload, and the find step passes the payload as a String; every
                // other step is dropped.
                override fun onStep(step: String, data: Any) {
                    when (step) {
                        "device_bind_success" -> activeBuilder.listener.onBind(
                            (data as DeviceBean).devId
                        )
                        "device_find" -> activeBuilder.listener.onFind((data as String))
                        else -> {
                            //ignore
                        }
                    }
                }

            })
        // The activator is stored before start is called on it, so stop can reach it while
        // activation is still running.
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(qrcode)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
