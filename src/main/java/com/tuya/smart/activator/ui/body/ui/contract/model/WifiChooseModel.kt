/*
 * Wraps two asynchronous requests in callbacks: the router_help value from the user's common
 * services, and the activation token for the flow's home.
 */
package com.tuya.smart.activator.ui.body.ui.contract.model

import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.home.sdk.TuyaHomeSdk

/** The router-help address of the app's common services, and the home's pairing token. */
class WifiChooseModel {

    fun getExplainUrl(action: (String?) -> Unit) {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(configBean: CommonConfigBean?) {
                // On a null config or an error the action is never called, so a caller cannot tell
                // a failure from a request still pending.
                if (configBean != null) action(configBean.router_help)
            }

            override fun onError(code: String, error: String) {
            }
        })
    }

    fun getDevConfigToken(onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
        TyDeviceActivator.getDeviceActiveTokenViaHomeId(ActivatorContext.getHomeId(), object : IDataCallBack<String?> {
            override fun onSuccess(result: String?) {
                // A null or empty token is reported as an error with an empty message, so
                // onSuccess always gets a non-empty token.
                if (result.isNullOrEmpty()) onError("") else onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                // Only the message is passed on; the error code is dropped.
                onError(errorMsg)
            }
        })
    }
}
