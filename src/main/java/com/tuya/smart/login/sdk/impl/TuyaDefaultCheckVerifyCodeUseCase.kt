/*
 * Checks a verification code for one of several auth screens by dispatching on the request's view
 * type. Register, change-password and complete-info requests go straight to the user proxy's code
 * check with a fixed numeric type. Bind, second-step login and rebind requests are handed to the
 * use cases of the default biz, which is looked up through the micro-service manager. Every path
 * reports through the same ILoginSdkCallback<Any>, which gets a bare Any() on success instead of
 * any response data.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.login.sdk.R
import com.tuya.smart.login.sdk.api.IBizManager
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.enums.AuthCodeViewTypeEnum
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity
import com.tuya.smart.login.sdk.api.model.BindRequestEntity
import com.tuya.smart.login.sdk.api.model.LoginRequestEntity
import com.tuya.smart.login.sdk.api.model.LoginResponseEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaCheckVerifyCodeUseCase
import com.tuya.smart.login.sdk.proxy.UserProxy
import com.tuya.smart.sdk.api.IResultCallback

class TuyaDefaultCheckVerifyCodeUseCase(val context: Context) : ITuyaCheckVerifyCodeUseCase {

    override fun verifyAuthCodeByType(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any>) {
        // A view type not listed here falls into the empty else branch, so the callback is never
        // invoked for it.
        when (request.viewViewType) {
            AuthCodeViewTypeEnum.REGISTER -> {
                //注册
                val type = 1
                // Register and change-password checks send an empty region; only the complete-info
                // case fills it in.
                checkCode(request.account, "", request.countryCode, request.authCode, type, callback)
            }
            AuthCodeViewTypeEnum.CHANGEPASSWORD -> {
                //修改密码
                val type = 3
                checkCode(request.account, "", request.countryCode, request.authCode, type, callback)
            }
            AuthCodeViewTypeEnum.COMPLETEINFO -> {
                //完善绑定信息
                val type = 5
                // The region code comes from the current user's domain. If the proxy, user, domain
                // or region code is null, the empty string is sent instead.
                val regionCode = UserProxy.getInstance().userProxy()?.user?.run {
                    domain?.run {
                        regionCode
                    }
                } ?: ""
                checkCode(request.account, regionCode, request.countryCode, request.authCode, type, callback)
            }
            AuthCodeViewTypeEnum.BINDACCOUNT -> {
                //绑定账号
                bind(request, callback)
            }
            AuthCodeViewTypeEnum.TWICELOGIN -> {
                //二次验证登录
                login(request,callback)
            }
            AuthCodeViewTypeEnum.REBINDACCOUNT -> {
                //重绑定账号
                rebind(request,callback)
            }
            else -> {
            }
        }
    }

    /**
     * The default message is read from resources before the request starts and is used only when
     * the error text comes back null. If userProxy() returns null, no request is made and the
     * callback never fires.
     */
    private fun checkCode(account: String?, region: String?, countryCode: String?, verifyCode: String?, type: Int, callback: ILoginSdkCallback<Any>) {
        val defaultErrorMsg = context.getString(R.string.login_error_verify_code)
        UserProxy.getInstance().userProxy()?.checkCodeWithUserName(
                account,
                region,
                countryCode,
                verifyCode,
                type,
                object : IResultCallback {
                    override fun onSuccess() {                        
                        callback.onSuccess(Any())
                    }

                    override fun onError(code: String?, error: String?) {
                        callback.onFailure(TYLoginSdkException(code, error
                                ?: defaultErrorMsg))
                    }
                })
    }

    /**
     * This is resolved once, on the first call to bind, login or rebind, so the three direct
     * code-check paths never look up the service.
     */
    private val bizManager: IBizManager by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<IBizManager>(IBizManager::class.java.name)
    }

    /**
     * 绑定账号，验证
     */
    private fun bind(params: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any>) {
        // If the request has no account type, accoutType!! throws NullPointerException before the
        // bind use case is reached.
        bizManager.defaultBiz().bindUseCase.bind(BindRequestEntity(
                params.account,
                params.countryCode,
                params.sid,
                params.authCode,
                params.accoutType!!
        ), callback)
    }

    private fun login(params: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any>) {
        // The auth code is passed as the fifth constructor argument. The login response itself is
        // dropped, and only success or the original exception reaches the caller.
        bizManager.defaultBiz().loginUseCase.login(LoginRequestEntity(
                params.account,
                params.password,
                params.countryCode,
                params.region,
                params.authCode
        ), object : ILoginSdkCallback<LoginResponseEntity> {
            override fun onFailure(e: TYLoginSdkException?) {
                callback.onFailure(e)
            }

            override fun onSuccess(success: LoginResponseEntity?) {
                callback.onSuccess(Any())
            }
        })
    }

    /**
     * 重绑定账号
     */
    private fun rebind(params: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any>) {
        // Rebind builds the same BindRequestEntity as bind and has the same non-null requirement
        // on accoutType.
        bizManager.defaultBiz().bindUseCase.reBind(BindRequestEntity(
                params.account,
                params.countryCode,
                params.sid,
                params.authCode,
                params.accoutType!!
        ), callback)
    }
}
