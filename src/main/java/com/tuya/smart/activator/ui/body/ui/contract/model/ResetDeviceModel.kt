/*
 * Asks the device activator for the activation token of the flow's home and reports the outcome
 * through two callbacks.
 */
package com.tuya.smart.activator.ui.body.ui.contract.model

import android.content.Context
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext

/** Fetches the activation token of the flow's home for the reset guide. */
class ResetDeviceModel(val context: Context) {
    fun getDevConfigToken(onSuccess: (String) -> Unit, onError: (String?, String?) -> Unit) {
        TyDeviceActivator.getDeviceActiveTokenViaHomeId(ActivatorContext.getHomeId(), object : IDataCallBack<String?> {
            override fun onSuccess(result: String?) {
                // A null or empty token counts as a failure and is reported with an empty code and
                // message, so onSuccess only ever receives a non-empty token.
                if (result.isNullOrEmpty()) onError("", "") else onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                onError(errorCode, errorMsg)
            }
        })
    }
}
