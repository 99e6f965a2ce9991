/*
 * Performs password login through a LoginRepository and logout through the user proxy. The
 * repository is created only on the first login, using the context given to the constructor.
 * Logout adapts the proxy's ILogoutCallback to the SDK callback, sending Any() on success.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context

import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.LoginRequestEntity
import com.tuya.smart.login.sdk.api.model.LoginResponseEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaLoginUseCase
import com.tuya.smart.login.sdk.data.LoginRepository
import com.tuya.smart.login.sdk.proxy.UserProxy

internal class TuyaDefaultLoginUseCase(context: Context) : ITuyaLoginUseCase {
    private val loginRepository: LoginRepository by lazy {
        LoginRepository(context)
    }

    override fun login(request: LoginRequestEntity, callback: ILoginSdkCallback<LoginResponseEntity>) {
        // A missing MFA code is sent as an empty string. The caller's callback goes to the
        // repository unchanged, so the repository decides what the caller receives.
        loginRepository.loginWithPassword(
                request.countryCode,
                request.username,
                request.password,
                callback,
                request.mfaCode
                        ?: ""
        )
    }

    override fun logout(callbackI: ILoginSdkCallback<Any>) {
        // If userProxy() returns null, no logout happens and callbackI is never called. On error,
        // the code and message are passed through as they are, even when null.
        UserProxy.getInstance().userProxy()?.logout(object : ILogoutCallback {
            override fun onSuccess() {
                callbackI.onSuccess(Any())
            }

            override fun onError(code: String?, error: String?) {
                callbackI.onFailure(TYLoginSdkException(code, error))
            }
        })
    }
}
