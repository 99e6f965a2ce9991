/*
 * Runs an EZ-mode Wi-Fi activation through the home SDK and reports the results to the caller's
 * listener under mode EZ_NO_BIND. start checks its input, builds an activator from the builder's
 * fields, stores it in mTyActivator and starts it. The activator then reports back through the
 * anonymous listener. stop halts that stored activator, so it only has an effect after start.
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

class EzNoBindDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set by start only after validation passes, so it stays null after an invalid call and stop
     * then skips the SDK stop.
     */
    var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // A null or empty ssid or token is reported as INVALID_PARAMETER with an empty message,
        // and no activator is built.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(checkErrorBean(
                TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "", TyDeviceActiveModeEnum.EZ_NO_BIND))
            return
        }

        mTyActivator = TuyaHomeSdk.getActivatorInstance().newEZWifiConfigDevActivator(
            ActivatorBuilder()
                .setSsid(builder.ssid)
                .setContext(builder.context)
                .setPassword(builder.password)
                .setTimeOut(builder.timeOut)
                .setToken(builder.token)
                .setListener(object : ITuyaSmartActivatorListener {
                    // Step events are dropped, so the caller only hears success, limit or error.
                    override fun onStep(step: String?, data: Any?) {

                    }

                    override fun onActiveSuccess(bean: DeviceBean?) {
                        // A bean rejected by checkSuccessBean is dropped without any error
                        // callback.
                        if (checkSuccessBean(bean)) { builder.listener.onActiveSuccess(bean) }
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // "1007": activation limited, errorMsg holds the list of limits
                        if ("1007" == errorCode) {
                            // Each entry that passes checkLimitBean is tagged EZ_NO_BIND and
                            // forwarded on its own, so one error can fire several onActiveLimited
                            // calls. A null parse result fires none.
                            JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)?.let {
                                for (limitBean in it) {
                                    if (checkLimitBean(limitBean)) {
                                        limitBean.mode = TyDeviceActiveModeEnum.EZ_NO_BIND
                                        builder.listener.onActiveLimited(limitBean)
                                    }
                                }
                            }
                        } else {
                            builder.listener.onActiveError(checkErrorBean(
                                errorCode, errorMsg, TyDeviceActiveModeEnum.EZ_NO_BIND))
                        }
                    }
                })
        )
        mTyActivator?.start()
    }

    override fun stop() {
        // clearCache runs even when no activator was ever created.
        mTyActivator?.stop()
        clearCache()
    }
}
