/*
 * Builds a camera activation request from Wi-Fi credentials and an activation token, then turns
 * the SDK's QR-code listener into a single-result callback. The generated QR-code URL goes to
 * onSuccess, and any SDK error is passed to onError unchanged.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

object TyIpcQRCodeManager {

    /**
     * Returns nothing directly. The URL arrives later through callBack, once createQRCode runs on
     * the fully configured builder.
     */
    fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IDataCallBack<String>) {

        TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(TuyaCameraActivatorBuilder()
                .setSsid(ssid)
                .setPassword(pass)
                .setToken(token)
                .setListener(object : ITuyaSmartCameraActivatorListener{
                    override fun onError(errorCode: String, errorMsg: String) {
                        callBack.onError(errorCode, errorMsg)
                    }

                    override fun onQRCodeSuccess(qrcodeUrl: String) {
                        callBack.onSuccess(qrcodeUrl)
                    }

                    override fun onActiveSuccess(devResp: DeviceBean) {

                    }

                })
        ).createQRCode()

    }
}
