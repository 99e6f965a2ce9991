/*
 * Activates a device that is paired over Bluetooth and then joins Wi-Fi, using the platform BLE
 * manager. start validates the uuid and SSID, fills in an empty password, and obtains a token from
 * the home when none is given, then calls active. active packs the Wi-Fi credentials into a map
 * and starts BLE configuration. It maps bind-restriction failures to onActiveLimited and all other
 * failures to onActiveError. stop cancels a pending token fetch and stops configuration for the
 * remembered uuid.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.TyDeviceCommonManager
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

internal class BleWifiDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set at the beginning of every start call, before validation. It is used by stop and as the
     * id on error beans.
     */
    private var currentBleUuid: String? = null

    /**
     * Set by stop so a token fetch that finishes afterwards does not start configuration.
     */
    private var tokenFetchCancelled = false

    /**
     * Requires builder.token to be set; both paths in start call this only after it is.
     */
    private fun active(builder: TyDeviceActiveBuilder) {
        val map: MutableMap<String, Any?> = HashMap()
        map[SSID] = builder.ssid
        map[PASSWORD] = builder.password
        map[TOKEN] = builder.token
        TuyaHomeSdk.getBleManager().startBleConfig(builder.homeId, builder.uuid, map, object : ITuyaBleConfigListener {
            override fun onFail(code: String, msg: String, any: Any?) {
                val configErrorBean = any as? ConfigErrorBean
                // Only these two error codes become a limited result. Any other failure, or a
                // payload that is not a ConfigErrorBean, goes to onActiveError.
                if (configErrorBean != null
                    && (TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND") || TextUtils.equals(
                        configErrorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"
                    ))
                ) {
                    TyDeviceActiveLimitBean().apply {
                        this.errorCode = configErrorBean.errorCode
                        this.errorMsg = configErrorBean.errorMsg
                        this.iconUrl = configErrorBean.iconUrl
                        this.id = configErrorBean.devId
                        this.name = configErrorBean.name
                        this.uuid = builder.uuid
                        this.mode = TyDeviceActiveModeEnum.BLE_WIFI
                        builder.listener.onActiveLimited(this)
                    }
                } else {
                    // Only a Wi-Fi password error is marked retryable; every other failure has
                    // canRetry false.
                    val canRetry = TextUtils.equals(code, TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode)
                    builder.listener.onActiveError(
                        checkErrorBean(
                            code,
                            msg,
                            TyDeviceActiveModeEnum.BLE_WIFI,
                            currentBleUuid,
                            canRetry
                        )
                    )
                }
            }

            override fun onSuccess(bean: DeviceBean) {
                // Unlike the AP and EZ cases, success is forwarded directly without checking
                // successMap.
                builder.listener.onActiveSuccess(bean)
            }

        })
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        this.currentBleUuid = builder.uuid
        // Reset here so that a fetch started by this call is not ignored because of an earlier
        // stop.
        this.tokenFetchCancelled = false
        if (TextUtils.isEmpty(currentBleUuid) || TextUtils.isEmpty(builder.ssid)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.BLE_WIFI
                )
            )
            return
        }
        if (builder.password == null) {
            // A null password becomes an empty string before it is put in the configuration map.
            builder.password = ""
        }
        if (TextUtils.isEmpty(builder.token)) {
            TyDeviceCommonManager.instance
                .getDeviceActiveTokenViaHomeId(builder.homeId, object : IDataCallBack<String> {
                    override fun onSuccess(result: String) {
                        // stop may have run while the token was being fetched; in that case
                        // configuration is not started.
                        if (tokenFetchCancelled) {
                            return
                        }
                        builder.token = result
                        active(builder)
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        // The SDK error code is replaced by GET_TOKEN_FAILURE, while its message
                        // is kept.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.BLE_WIFI,
                                currentBleUuid
                            )
                        )
                    }

                })
        } else {
            active(builder)
        }
    }

    override fun stop() {
        tokenFetchCancelled = true
        // Nothing is stopped when start never received a uuid.
        if (!TextUtils.isEmpty(currentBleUuid)) {
            TuyaHomeSdk.getBleManager().stopBleConfig(currentBleUuid)
        }
    }

    companion object {
        const val PASSWORD = "password"
        const val SSID = "ssid"
        const val TOKEN = "token"
    }
}
