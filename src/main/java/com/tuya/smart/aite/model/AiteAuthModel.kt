/*
 * Wraps AiteAuthBusiness so that callers sending a QR code with a home id and an intercom id get
 * an ITuyaResultCallback. Success data is passed through, and failures become the response's error
 * code and message.
 */
package com.tuya.smart.aite.model

import com.tuya.smart.aite.business.AiteAuthBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

class AiteAuthModel {
    private val TAG = "AiteAuthModel"
    var mAiteAuthBusiness: AiteAuthBusiness? = AiteAuthBusiness()

    fun sendQrCodeAndTalkId(homeId: Long, qrcode: String, intercomId:String?, callback: ITuyaResultCallback<Boolean>?) {
        // mAiteAuthBusiness is a public var; if it is null, the call does nothing and the callback
        // never fires.
        mAiteAuthBusiness?.sendQrAndTalkId(homeId, qrcode, intercomId, object : Business.ResultListener<Boolean?> {
            override fun onSuccess(businessResponse: BusinessResponse?, data: Boolean?, headers: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(bizResponse: BusinessResponse?, data: Boolean?, errorMessage: String?) {
                // A null response gives onError(null, null).
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

}
