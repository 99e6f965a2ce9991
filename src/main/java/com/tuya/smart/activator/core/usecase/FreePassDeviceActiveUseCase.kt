/*
 * Runs a no-password auto-config activation for a list of device ids under mode FREE_PASS and
 * relays the SDK results to the caller's listener. start requires devList and token, then builds
 * the activator, keeps it in mTyActivator and starts it. Callbacks come back through the anonymous
 * listener, which filters them with checks from BaseActiveUseCase before forwarding. stop halts
 * the kept activator and then calls clearCache.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class FreePassDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until a valid start, so calling stop first only reaches clearCache.
     */
    var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // For example, a non-null but empty devList fails here with INVALID_PARAMETER, just as a
        // null list does.
        if (builder.devList.isNullOrEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "", TyDeviceActiveModeEnum.FREE_PASS))
            return
        }
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newAutoConfigDevActivator(
            TuyaAutoConfigActivatorBuilder()
                .setContext(builder.context)
                .setDevIds(builder.devList)
                .setToken(builder.token)
                .setTimeOut(builder.timeOut)
                .setListener(object : ITuyaSmartActivatorListener {
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // "1007": activation limited, errorMsg holds the list of limits
                        if ("1007" == errorCode) {
                            // The list is parsed into limit beans, and each accepted bean is
                            // stamped FREE_PASS before it is forwarded. Rejected beans and a null
                            // result produce no callback.
                            JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)?.let {
                                for (limitBean in it) {
                                    if (checkLimitBean(limitBean)) {
                                        limitBean.mode = TyDeviceActiveModeEnum.FREE_PASS
                                        builder.listener.onActiveLimited(limitBean)
                                    }
                                }
                            }
                        } else {
                            // Any other code, including null, is passed through checkErrorBean
                            // unchanged.
                            builder.listener.onActiveError(
                                checkErrorBean(errorCode, errorMsg, TyDeviceActiveModeEnum.FREE_PASS))
                        }
                    }

                    // Progress steps are ignored, so nothing intermediate reaches the caller.
                    override fun onStep(step: String?, data: Any?) {

                    }

                    override fun onActiveSuccess(bean: DeviceBean?) {
                        // The device is forwarded only when checkSuccessBean accepts it; otherwise
                        // the callback is silent.
                        if (checkSuccessBean(bean)) { builder.listener.onActiveSuccess(bean) }
                    }
                })
        )
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }

}
