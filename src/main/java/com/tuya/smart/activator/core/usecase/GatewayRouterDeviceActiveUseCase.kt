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

/**
 * Activates devices through a gateway or router for a list of device ids under mode GW_ROUTER. It
 * checks its input, builds an SDK activator from devList, token and timeout, keeps it in
 * mTyActivator and starts it. The anonymous listener relays results: limits go out per entry, and
 * successes only after checkSuccessBean. Other errors are wrapped by checkErrorBean. stop must
 * come after start to halt the activator.
 */
class GatewayRouterDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Stays null when start rejects its input, in which case stop only clears the cache.
     */
    var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // Either an empty device list or a missing token ends start with INVALID_PARAMETER and no
        // SDK call.
        if (builder.devList.isNullOrEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "", TyDeviceActiveModeEnum.GW_ROUTER))
            return
        }
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newGatewayRouterDevActivator(
            TuyaAutoConfigActivatorBuilder()
                .setContext(builder.context)
                .setDevIds(builder.devList)
                .setToken(builder.token)
                .setTimeOut(builder.timeOut)
                .setListener(object : ITuyaSmartActivatorListener {
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // "1007": activation limited, errorMsg holds the list of limits
                        if ("1007" == errorCode) {
                            // Several limit entries in one message lead to one onActiveLimited
                            // call each, each tagged GW_ROUTER. Entries that checkLimitBean
                            // rejects are skipped.
                            JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)?.let {
                                for (limitBean in it) {
                                    if (checkLimitBean(limitBean)) {
                                        limitBean.mode = TyDeviceActiveModeEnum.GW_ROUTER
                                        builder.listener.onActiveLimited(limitBean)
                                    }
                                }
                            }
                        } else {
                            // Non-limit codes keep the SDK's code and message, with the mode
                            // added.
                            builder.listener.onActiveError(checkErrorBean(
                                errorCode, errorMsg, TyDeviceActiveModeEnum.GW_ROUTER))
                        }
                    }

                    // Intermediate steps are swallowed, so the listener sees only terminal
                    // outcomes.
                    override fun onStep(step: String?, data: Any?) {

                    }

                    override fun onActiveSuccess(bean: DeviceBean?) {
                        // A device that fails checkSuccessBean is dropped, and no error is raised
                        // for it.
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
