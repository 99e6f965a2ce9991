/*
 * Sends a verification code for a login-related screen, choosing the backend call from the
 * request's view type and passing each call's result on to the generic ILoginSdkCallback. Most
 * branches go through the user proxy's sendVerifyCodeWithUserName, each with a different integer
 * type constant. Email binding and the two-step login go through SendVerifyCodeRepository instead.
 * Every error path wraps the returned code and message in a TYLoginSdkException, so callers see
 * one failure type whichever service answered.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.login.sdk.api.callback.ILoginCheckValidateCodeCallback
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.enums.AccountTypeEnum
import com.tuya.smart.login.sdk.api.enums.AuthCodeViewTypeEnum
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaSendVerifyCodeUseCae
import com.tuya.smart.login.sdk.bean.LoginCodeBean
import com.tuya.smart.login.sdk.data.SendVerifyCodeRepository
import com.tuya.smart.login.sdk.proxy.UserProxy
import com.tuya.smart.sdk.api.IResultCallback

/**
 * Keeps one repository, built from the given context, for the lifetime of the use case, while the
 * user proxy is looked up afresh each time a branch needs it.
 */
internal class TuyaDefaultSendVerifyCodeUseCase(context: Context) : ITuyaSendVerifyCodeUseCae {

    private val sendVerifyCodeRepository: SendVerifyCodeRepository = SendVerifyCodeRepository(context)

    /**
     * Returns at once and reports the outcome later through callback. Most branches pass a bare
     * Any() on success because the underlying IResultCallback carries no payload.
     */
    override fun sendAuthCodeByType(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any>) {
        when (request.viewViewType) {
            AuthCodeViewTypeEnum.BINDACCOUNT -> {
                // When the request names no account type, one is inferred from the account text. A
                // value that ValidatorUtil accepts as an email takes the email route, and anything
                // else, such as a plain digit string, is treated as a phone number.
                val accountType = request.accoutType
                        ?: if (ValidatorUtil.isEmail(request.account)) AccountTypeEnum.EMAIL else AccountTypeEnum.PHONE
                when (accountType) {
                    AccountTypeEnum.PHONE -> {
                        // Phone binding passes the country code before the account, while the
                        // email call below takes the same two values in the opposite order.
                        UserProxy.getInstance().userProxy()
                                ?.sendBindVerifyCode(request.countryCode, request.account, object : IResultCallback {
                                    override fun onSuccess() {
                                        callback.onSuccess(Any())
                                    }

                                    override fun onError(code: String?, error: String?) {
                                        callback.onFailure(TYLoginSdkException(code, error))
                                    }
                                })
                    }
                    AccountTypeEnum.EMAIL -> {
                        sendVerifyCodeRepository.sendBindemailValidateCode(request.account, request.countryCode, object : IResultCallback {
                            override fun onSuccess() {
                                callback.onSuccess(Any())
                            }

                            override fun onError(code: String?, error: String?) {
                                callback.onFailure(TYLoginSdkException(code, error))
                            }

                        })
                    }
                    else -> {
                    }
                }
            }
            AuthCodeViewTypeEnum.CHANGEPASSWORD -> {
                // Password change sends an empty region string and type constant 3. The later
                // proxy-based branches differ from it only in the region argument and the
                // constant.
                UserProxy.getInstance().userProxy()
                        ?.sendVerifyCodeWithUserName(request.account, "", request.countryCode,
                                3, object : IResultCallback {
                            override fun onSuccess() {
                                callback.onSuccess(Any())
                            }

                            override fun onError(code: String?, error: String?) {
                                callback.onFailure(TYLoginSdkException(code, error))
                            }
                        })
            }
            AuthCodeViewTypeEnum.COMPLETEINFO -> {
                // The region code is read from the signed-in user's domain when one exists;
                // otherwise an empty string is sent.
                val regionCode = if (UserProxy.getInstance().userProxy()?.user?.domain != null) {
                    UserProxy.getInstance().userProxy()?.user?.domain?.regionCode
                } else ""
                UserProxy.getInstance().userProxy()
                        ?.sendVerifyCodeWithUserName(request.account, regionCode, request.countryCode,
                                5, object : IResultCallback {
                            override fun onSuccess() {
                                callback.onSuccess("")
                            }

                            override fun onError(code: String?, error: String?) {
                                callback.onFailure(TYLoginSdkException(code, error))
                            }
                        })
            }
            AuthCodeViewTypeEnum.REBINDACCOUNT -> {
                UserProxy.getInstance().userProxy()
                        ?.sendVerifyCodeWithUserName(request.account, "", request.countryCode,
                                7, object : IResultCallback {
                            override fun onSuccess() {
                                callback.onSuccess(Any())
                            }

                            override fun onError(code: String?, error: String?) {
                                callback.onFailure(TYLoginSdkException(code, error))
                            }
                        })
            }
            AuthCodeViewTypeEnum.REGISTER -> {
                UserProxy.getInstance().userProxy()
                        ?.sendVerifyCodeWithUserName(request.account, "", request.countryCode, 1, object : IResultCallback {
                            override fun onSuccess() {
                                callback.onSuccess(Any())
                            }

                            override fun onError(code: String?, error: String?) {
                                callback.onFailure(TYLoginSdkException(code, error))
                            }
                        })
            }
            AuthCodeViewTypeEnum.TWICELOGIN -> {
                // Copied into a local so that the null-or-empty check below smart-casts it to a
                // non-null String for the repository call.
                val password = request.password

                // Without a password the two-step login code cannot be requested. The failure is
                // reported at once with an empty error code, and the method returns before any
                // request is made.
                if (password.isNullOrEmpty()) {
                    callback.onFailure(TYLoginSdkException("", "TuyaDefaultSendVerifyCodeUseCase sendAuthCodeByType for TWICELOGIN password can not be null !!!"))
                    return
                }

                // Passes true as a flag along with whatever auth code the request already holds.
                // The callback separates a plain success, reported as Any(), from onFirstSuccess,
                // which forwards the possibly null LoginCodeBean as the success value.
                sendVerifyCodeRepository.sendLoginCheckValidateCode(request.countryCode, request.account, password,
                        request.authCode, true, object : ILoginCheckValidateCodeCallback {
                    override fun onSuccess() {
                        callback.onSuccess(Any())
                    }

                    override fun onFirstSuccess(loginCodeBean: LoginCodeBean?) {
                        callback.onSuccess(loginCodeBean)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        callback.onFailure(TYLoginSdkException(errorCode, errorMsg))
                    }
                })
            }
            else -> {

            }
        }

    }
}
