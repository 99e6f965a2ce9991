/*
 * Wraps the user proxy's tourist-account calls (logout, bind to a real account, register and log
 * in) so that they report through ILoginSdkCallback, and answers two local checks about anonymous
 * use. Each asynchronous method forwards its arguments to the lazily fetched ITuyaUser. An error
 * becomes a TYLoginSdkException carrying the same code and message, and success becomes
 * onSuccess(Any()). When the proxy is null the call is skipped with the safe-call operator, so the
 * caller's callback is never invoked.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.sdk.R
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.AnonymousRegisterRequestEntity
import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaAnonymousUseCase
import com.tuya.smart.login.sdk.proxy.UserProxy
import com.tuya.smart.login.sdk.utils.CommonUtils
import com.tuya.smart.sdk.api.ITuyaUser
import com.tuya.smart.tuyapackconfig.PackConfig

class TuyaDefaultAnonymousUseCase(val context: Context) : ITuyaAnonymousUseCase {

    /**
     * Fetched on first access and then cached, including a null result.
     */
    private val userProxy: ITuyaUser? by lazy { UserProxy.getInstance().userProxy() }

    override fun anonymousLogout(callback: ILoginSdkCallback<Any>) {
        userProxy?.touristLogOut(object : ILogoutCallback {
            override fun onError(code: String?, error: String?) {
                callback.onFailure(TYLoginSdkException(code, error))
            }

            override fun onSuccess() {
                // Success carries no payload, so callers should not read anything from the
                // returned object.
                callback.onSuccess(Any())
            }
        })
    }

    override fun experienceBind(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any>) {
        // The proxy takes the request fields in this order: country code, account, auth code,
        // password.
        userProxy?.touristBindWithUserName(request.countryCode, request.account,
            request.authCode, request.password, object : IBooleanCallback {
            override fun onError(code: String?, error: String?) {
                callback.onFailure(TYLoginSdkException(code, error))
            }

            override fun onSuccess() {
                callback.onSuccess(Any())
            }
        })
    }

    override fun isAnonymousLogin(): Boolean {
        val user = CommonUtils.user()
        // Only a user whose userType equals 8 counts. A null current user gives false.
        if (user != null && user.userType == 8) {
            return true
        }
        return false
    }

    override fun isSupportAnonymous(): Boolean {
        // The bundled resource boolean is passed as the default, so the pack config value can
        // override it for the same key.
        return PackConfig.getBoolean("support_anonymous", context.resources.getBoolean(R.bool.support_anonymous))
    }

    override fun registerAnonymous(request: AnonymousRegisterRequestEntity?, callback: ILoginSdkCallback<Any>) {
        // The request may be null, in which case both the country code and the nickname are passed
        // as null.
        userProxy?.touristRegisterAndLogin(request?.countryCode, request?.nickName, object : IRegisterCallback {
            override fun onError(code: String?, error: String?) {
                callback.onFailure(TYLoginSdkException(code, error))
            }

            // The returned User is ignored, and the caller only learns that the call succeeded.
            override fun onSuccess(user: User?) {
                callback.onSuccess(Any())
            }
        })
    }
}
