/*
 * Registers a new account by user name through the user proxy. It passes the request's account,
 * region, country code, auth code and password, then forwards either the resulting User, which may
 * be null, or the error code and message wrapped in TYLoginSdkException to the SDK callback.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context
import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.PasswordRequestEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaRegisterUseCase
import com.tuya.smart.login.sdk.proxy.UserProxy

class TuyaDefaultRegisterUseCase(context: Context) : ITuyaRegisterUseCase {
    override fun register(request: PasswordRequestEntity, callback:ILoginSdkCallback<Any>) {
        // The request's account is passed as the user name, in the parameter order
        // registerWithUserName expects.
        UserProxy.getInstance().userProxy()?.registerWithUserName(request.account, request.region, request.countryCode, request.authCode, request.password,object :IRegisterCallback{
            override fun onSuccess(user: User?) {
                callback.onSuccess(user)
            }

            override fun onError(code: String?, error: String?) {
                callback.onFailure(TYLoginSdkException(code, error))
            }

        })
    }
}
