/*
 * Starts lightning-mode device activation and forwards each outcome to the listener on the
 * activation builder. start checks that search beans are present. If the builder has no token,
 * start first fetches one by home id, and only then calls active. active builds the SDK lightning
 * activator, starts it and keeps it so that stop can halt it and clear the cache. Error code
 * "1007" is not treated as a failure: its message is read as a JSON array of limit records, and
 * each one is reported through onActiveLimited.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.TyDeviceCommonManager
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaDevActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

internal class LightningDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Assigned only after startActive has been called. If stop runs while the token request is
     * still pending, this is still null, so stop only clears the cache.
     */
    private var mTyLightningActivator: ITuyaLightningActivator? = null
    override fun start(builder: TyDeviceActiveBuilder) {
        // A null or empty search list is reported as INVALID_PARAMETER with an empty message, and
        // no token is requested.
        if (builder.lightningSearchBeans == null || builder.lightningSearchBeans.isEmpty()) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "",
                TyDeviceActiveModeEnum.LIGHTNING))
            return
        }
        // The fetched token is written back onto the builder because active reads it from there.
        if (TextUtils.isEmpty(builder.token)) {
            TyDeviceCommonManager.instance
                .getDeviceActiveTokenViaHomeId(builder.homeId, object : IDataCallBack<String> {

                    override fun onSuccess(result: String) {
                        builder.token = result
                        active(builder)
                    }

                    // The server's error code is replaced by GET_TOKEN_FAILURE, and only its
                    // message is kept.
                    override fun onError(errorCode: String, errorMessage: String) {
                        builder.listener.onActiveError(checkErrorBean(
                            TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode,
                            errorMessage,
                            TyDeviceActiveModeEnum.LIGHTNING))
                    }
                })
        } else {
            active(builder)
        }
    }

    private fun active(builder: TyDeviceActiveBuilder) {
        val lightningBuilder = TuyaLightningDevActivatorBuilder()
            .setLightningSearchBeanList(builder.lightningSearchBeans)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setListener(object : ITuyaDevActivatorListener {

                override fun onActiveSuccess(devResp: DeviceBean) {
                    // A device is forwarded only when checkSuccessBean accepts it; otherwise this
                    // callback reports nothing.
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // For "1007", each parsed bean that passes checkLimitBean is tagged LIGHTNING
                    // and sent as its own onActiveLimited call. For example, two valid beans give
                    // two calls and no onActiveError. A null or empty parse result reports nothing
                    // at all.
                    if ("1007" == errorCode) {
                        val limitBean = JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (limitBean != null && !limitBean.isEmpty()) {
                            for (tyDeviceActiveLimitBean in limitBean) {
                                if (checkLimitBean(tyDeviceActiveLimitBean)) {
                                    tyDeviceActiveLimitBean.mode=TyDeviceActiveModeEnum.LIGHTNING
                                    builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                                }
                            }
                        }
                    } else {
                        // Every code other than "1007" is passed on unchanged, together with its
                        // message.
                        builder.listener.onActiveError(checkErrorBean(errorCode,
                            errorMsg,
                            TyDeviceActiveModeEnum.LIGHTNING))
                    }
                }
            })
        // Each call to active creates a new activator, which replaces the stored reference.
        val activator = TuyaHomeSdk.getActivatorInstance().newLightningActivator()
        activator
            .startActive(lightningBuilder)
        mTyLightningActivator = activator
    }

    override fun stop() {
        mTyLightningActivator?.stopActive()
        clearCache()
    }
}
