/*
 * Runs Bluetooth LE configuration of one device identified by uuid. start records the uuid,
 * rejects an empty one and calls the BLE manager's startBleConfig with a listener that forwards
 * success and splits failures into limited results or errors. stop uses the recorded uuid to call
 * stopBleConfig.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

internal class SingleBleDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Overwritten on every start, even with an empty value, so a stop after a rejected start skips
     * stopBleConfig.
     */
    private var currentBleUuid: String? = null

    override fun start(activeBuilder: TyDeviceActiveBuilder) {
        currentBleUuid = activeBuilder.uuid
        if (TextUtils.isEmpty(currentBleUuid)) {
            activeBuilder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SINGLE_BLE
                )
            )
            return
        }

        TuyaHomeSdk.getBleManager().startBleConfig(
            activeBuilder.homeId,
            activeBuilder.uuid,
            null,
            object : ITuyaBleConfigListener {
                override fun onSuccess(deviceBean: DeviceBean) {
                    activeBuilder.listener.onActiveSuccess(deviceBean)
                }

                override fun onFail(errorCode: String, errorMsg: String, configErrorBean: Any?) {
                    // The failure detail is untyped; any object that is not a ConfigErrorBean
                    // becomes null and sends the failure down the error path.
                    val tempErrorBean = configErrorBean as? ConfigErrorBean
                    // Only the codes DEVICE_ALREADY_BIND and GUEST_NOT_SUPPORT_STRONG_BIND inside
                    // the bean turn into onActiveLimited; the outer errorCode and errorMsg are
                    // then unused.
                    if (tempErrorBean != null && (TextUtils.equals(
                            tempErrorBean.errorCode,"DEVICE_ALREADY_BIND")
                                 || TextUtils.equals(tempErrorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))
                    ) {
                        activeBuilder.listener.onActiveLimited(
                            TyDeviceActiveLimitBean().apply {
                                this.errorCode = tempErrorBean.errorCode
                                this.errorMsg = tempErrorBean.errorMsg
                                this.iconUrl = tempErrorBean.iconUrl
                                this.id = tempErrorBean.devId
                                this.name = tempErrorBean.name
                                uuid = activeBuilder.uuid
                                this.mode = TyDeviceActiveModeEnum.SINGLE_BLE
                            }
                        )
                    } else {
                        // Every other failure reports the outer code and message together with the
                        // recorded uuid.
                        activeBuilder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.SINGLE_BLE,
                                currentBleUuid
                            )
                        )
                    }
                }
            }
        )
    }

    override fun stop() {
        // Without a recorded uuid, start never began configuration, so there is nothing to stop.
        if (!TextUtils.isEmpty(currentBleUuid)) {
            TuyaHomeSdk.getBleManager().stopBleConfig(currentBleUuid)
        }
    }
}
