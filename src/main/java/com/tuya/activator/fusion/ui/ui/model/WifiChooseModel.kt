/*
 * Fetches the account's common config from the Tuya user service and passes its router help URL to
 * the caller's action.
 */
package com.tuya.activator.fusion.ui.ui.model

import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.home.sdk.TuyaHomeSdk

class WifiChooseModel {

    fun getExplainUrl(action: ((String) -> Unit)? = null) {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(configBean: CommonConfigBean?) {
                // A null config or an error ends silently, so the action is never invoked in those
                // cases.
                if (configBean == null) {
                    return
                }
                action?.invoke(configBean.router_help)

            }

            override fun onError(code: String, error: String) {

            }
        })
    }

}
