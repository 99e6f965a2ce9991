/*
 * Asks the server to initialize security for one home. initializeSecurityHome builds an API
 * request carrying the home id and sends it asynchronously, expecting a Boolean result.
 */
package com.tuya.smart.homearmed.protection.business

import android.util.Log
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams
import com.tuya.smart.android.network.http.BusinessResponse

class HomeArmedInitBusiness : Business() {

    companion object {
        const val TY_SECURITY_HOME_INITIALIZE = "tuya.m.security.home.initialize"
    }

    fun initializeSecurityHome(homeId: Long) {
        val apiParams: TuyaApiParams = ApiParams(TY_SECURITY_HOME_INITIALIZE, "1.0")
        // The home id travels as the request's gid.
        apiParams.setGid(homeId)
        asyncRequest(apiParams,
            Boolean::class.java,
            object : ResultListener<Boolean> {
                // Failures are only logged with the server's error message; the caller gets no
                // callback either way.
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    Log.e("HomeArmedInitBusiness", "HomeArmedInitBusiness initializeSecurityHome onFailure : ${bizResponse?.errorMsg}")
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                }

            })
    }
}
