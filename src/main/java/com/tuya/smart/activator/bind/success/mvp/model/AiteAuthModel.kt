/*
 * Wraps AiteAuthBusiness requests and turns their ResultListener replies into IResultCallback or
 * ITuyaResultCallback calls. On failure, both methods pass on the error code and message from the
 * BusinessResponse; each is null when the response is null.
 */
package com.tuya.smart.activator.bind.success.mvp.model

import com.tuya.smart.activator.bind.success.business.AiteAuthBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.IResultCallback

class AiteAuthModel {
    /**
     * Nullable: if this is set to null, both methods return without sending a request, and their
     * callbacks are never called.
     */
    var mAiteAuthBusiness: AiteAuthBusiness? = AiteAuthBusiness()
    val TAG = "AiteAuthModel"
    fun rename(devId: String, name: String, callback: IResultCallback) {
        mAiteAuthBusiness?.rename(devId, name, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, errorMsg: String?) {
                // The Boolean result is ignored, so any onSuccess from the business layer counts
                // as success, even a false one.
                callback.onSuccess()
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, errorMsg: String?) {
                // The error text comes from bizResponse, not from the errorMsg parameter.
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    fun sendQrCodeAndTalkId(homeId: Long, qrcode: String, intercomId: String, callback: ITuyaResultCallback<Boolean>?) {
        mAiteAuthBusiness?.sendQrAndTalkId(homeId, qrcode, intercomId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, errorMsg: String?) {
                // The result is passed through as it is, so the caller may receive null or false.
                callback?.onSuccess(result)
            }

            // With a null callback, both the outcome and the error are dropped.
            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, errorMsg: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }
}
