/*
 * Activates a gateway device in WN mode through the SDK's gateway activator and reports progress
 * and results to the caller's listener. start first requires an hgwBean. If a token is already
 * set, start calls active directly; otherwise it asks TyDeviceCommonManager for a token by home id
 * and calls active from the success callback. active builds a TuyaGwActivatorBuilder from the
 * builder's context, token, hgwBean and timeout, wires a listener that maps SDK events onto the
 * caller's listener, and starts the activator. mStartId is a counter shared by start and stop that
 * lets stale token results be dropped.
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
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Gateway device activation in WN mode; fetches an activation token via the home id when none is given.
 */
internal class WnDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Assigned only when active runs, so it stays null while a token lookup is pending.
     */
    private var mTyActivator: ITuyaActivator? = null

    /**
     * Generation counter that start raises before each token request and stop also raises. A token
     * result whose captured id no longer matches is ignored. Example: start captures 1, stop
     * raises the counter to 2, and the later success sees 1 != 2 and returns.
     */
    private var mStartId = 0

    /**
     * Uses builder.token as it stands; start reaches here either directly or after a successful
     * token lookup has filled it.
     */
    fun active(builder: TyDeviceActiveBuilder) {
        val activatorBuilder = TuyaGwActivatorBuilder()
            .setContext(builder.context)
            .setToken(builder.token)
            .setHgwBean(builder.hgwBean)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onActiveSuccess(devResp: DeviceBean?) {
                    if (checkSuccessBean(devResp)){
                        builder.listener.onActiveSuccess(devResp!!)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    // Code "1007" parses errorMsg as a JSON array of limit beans, tags each one
                    // that checkLimitBean accepts as WN and sends it to onActiveLimited. Every
                    // other code goes to onActiveError.
                    if ("1007" == errorCode) {
                        val limitList =
                            JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (!limitList.isNullOrEmpty()) {
                            limitList.forEach {
                                if (checkLimitBean(it)) {
                                    it.mode = TyDeviceActiveModeEnum.WN
                                    builder.listener.onActiveLimited(it)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.WN
                            )
                        )
                    }
                }

                override fun onStep(step: String?, data: Any?) {
                    when (step) {
                        "device_find" -> builder.listener.onFind(data as String)

                        "device_bind_success" ->
                            builder.listener.onBind((data as DeviceBean).devId)
                    }
                }
            })
        // Overwrites any earlier reference, so stop reaches only the most recently started
        // activator.
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(activatorBuilder)
        mTyActivator?.start()
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        // A missing hgwBean fails fast with INVALID_PARAMETER, before any token request or
        // activator is created.
        if (builder.hgwBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.WN
                )
            )
            return
        }
        if (TextUtils.isEmpty(builder.token)) {
            // Captured for this request. A second start before the first lookup returns raises the
            // counter again, so only the newest lookup's token goes on to activation.
            val startId = ++mStartId
            TyDeviceCommonManager.instance.getDeviceActiveTokenViaHomeId(
                builder.homeId, object : IDataCallBack<String?> {
                    // Any failure of the lookup is reported as GET_TOKEN_FAILURE with the lookup's
                    // message; the lookup's own error code is not passed on.
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.WN
                            )
                        )
                    }

                    override fun onSuccess(result: String?) {
                        if (startId != mStartId) return
                        // Writes the fetched token back into the caller's builder so that active
                        // hands it to TuyaGwActivatorBuilder.
                        builder.token = result
                        active(builder)
                    }
                }
            )
        } else {
            // A token supplied by the caller skips the lookup and leaves mStartId unchanged.
            active(builder)
        }
    }

    /**
     * While the token lookup is still pending, no activator exists yet, so this clears the
     * cache and keeps the pending lookup from starting one.
     */
    override fun stop() {
        mStartId++
        mTyActivator?.stop()
        clearCache()
    }
}
