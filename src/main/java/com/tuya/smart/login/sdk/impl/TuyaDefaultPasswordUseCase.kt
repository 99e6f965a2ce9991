/*
 * Handles password checks and password-setting flows for login screens, and reports every outcome
 * through an ILoginSdkCallback. The strength check picks one of three regexes by a configured
 * level and returns a localized hint, or null when the password passes. settingPasswordByType
 * routes each request by its view type. Binding runs a two-step server exchange: it first fetches
 * a token and RSA key material, then sends the encrypted password hash. Completing info and
 * registering go to use cases reached through the lazily resolved bizManager, and resetting goes
 * to the user proxy by email or phone.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.ICheckAccountCallback
import com.tuya.smart.android.user.api.IResetPasswordCallback
import com.tuya.smart.login.sdk.R
import com.tuya.smart.login.sdk.api.IBizManager
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.enums.AccountTypeEnum
import com.tuya.smart.login.sdk.api.enums.AuthCodeViewTypeEnum
import com.tuya.smart.login.sdk.api.enums.PasswordViewTypeEnum
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity
import com.tuya.smart.login.sdk.api.model.PasswordRequestEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaPasswordUseCase
import com.tuya.smart.login.sdk.business.LoginBusiness
import com.tuya.smart.login.sdk.proxy.UserProxy
import com.tuya.smart.login.sdk.utils.CommonUtils
import com.tuya.smart.tuyapackconfig.PackConfig
import com.tuya.smart.api.service.MicroServiceManager
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Holds the Context used both to read the configured strength level and to load hint strings, so
 * it must be able to reach app resources.
 */
class TuyaDefaultPasswordUseCase(val mContext: Context) : ITuyaPasswordUseCase {

    /**
     * Resolved from MicroServiceManager only on first use, so the COMPLETE_INFO and REGISTER
     * branches need an IBizManager to be registered by then.
     */
    private val bizManager: IBizManager by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<IBizManager>(
            IBizManager::class.java.name
        )
    }


    /**
     * Level 1 rule: 6 to 20 characters, where the two lookaheads reject input made only of
     * non-letters or only of non-digits, so at least one letter and one digit are needed; e.g.
     * "abc123" matches, "abcdef" does not.
     */
    var PASS_PATTERN_ONE = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$")
    /**
     * Level 2 rule: 8 to 20 characters of any kind, whitespace included, with at least one
     * lowercase letter, one uppercase letter and one digit; e.g. "Abcdefg1" matches.
     */
    var PASS_PATTERN_TWO = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,20}$")
    /**
     * Level 3 rule: like level 2, but it also needs one character from [\W|_], and here '.'
     * excludes line breaks; e.g. "Abcdef1!" matches, "Abcdefg1" does not.
     */
    var PASS_PATTERN_Three =
        Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[\\W|_]).{8,20}$")

    /**
     * Created on first use; only the bind flow's two server calls use it.
     */
    private val loginBusiness: LoginBusiness by lazy {
        LoginBusiness()
    }

    /**
     * Delegates to the user proxy's email password check and maps its result onto the SDK
     * callback, with a placeholder Any() on success.
     */
    override fun checkPassword(pwd: String, callback: ILoginSdkCallback<Any>) {
        UserProxy.getInstance().userProxy()?.checkEmailPassword(pwd,object :ICheckAccountCallback{
            override fun onSuccess() {
                callback.onSuccess(Any())
            }

            override fun onError(code: String?, error: String?) {
                callback.onFailure(TYLoginSdkException(code, error))
            }

        })
    }

    /**
     * Returns null when the password passes the configured rule, otherwise the hint string for
     * that rule.
     */
    override fun isStrongPassword(password: String?): String? {
        var passwordType: Int
        val matcher: Matcher
        try {
            // The level comes from the pack config key, falling back to the string resource; any
            // parse failure, such as a non-numeric value, selects level 1.
            passwordType =
                PackConfig.getString("user_password_regular", mContext.resources.getString(R.string.user_password_regular))
                    .toInt()
        } catch (e: Exception) {
            passwordType = 1
        }
        // Levels 3 and 2 get their own pattern; any other number, e.g. 0 or 5, uses the level 1
        // pattern.
        matcher = if (passwordType == 3) {
            PASS_PATTERN_Three.matcher(password)
        } else if (passwordType == 2) {
            PASS_PATTERN_TWO.matcher(password)
        } else {
            PASS_PATTERN_ONE.matcher(password)
        }
        if (!matcher.matches()) {
            // The hint is chosen by the same level, so an unknown level such as 5 gets the level 1
            // hint, matching the pattern that was actually applied.
            when (passwordType) {
                3 -> return mContext.resources.getString(R.string.ty_password_regular3)
                2 -> return mContext.resources.getString(R.string.ty_password_regular2)
                else -> return mContext.resources.getString(R.string.ty_password_regular1)
            }
        }
        return null
    }

    override fun settingPasswordByType(request: PasswordRequestEntity, callback: ILoginSdkCallback<Any>) {
        var viewType = request.viewType
        // Exactly one branch runs for each view type, and each branch hands the callback on so the
        // called service reports the result.
        when (viewType) {

            PasswordViewTypeEnum.BIND_ACCOUNT ->{
                bindAccount(request, callback)
            }
            PasswordViewTypeEnum.COMPLETE_INFO ->{
                // Repackages the password request as an auth-code request with the COMPLETEINFO
                // view type so that experienceBind can consume it.
                val requestEntity = AuthCodeRequestEntity(
                    AuthCodeViewTypeEnum.COMPLETEINFO,
                    request.account,
                    request.countryCode,
                    request.region,
                    request.authCode,
                    request.password,
                    request.accoutType
                )
                bizManager.defaultBiz().anonymousUseCase.experienceBind(requestEntity, callback)
            }

            PasswordViewTypeEnum.REGISTER->{
                bizManager.defaultBiz().registerUseCase.register(request, callback)
            }

            PasswordViewTypeEnum.RESET_PASSWORD ->{
                var accoutType = request.accoutType
                // With no account type given, the type is inferred: an account that passes the
                // email validator is treated as email and anything else as phone, e.g. "123456789"
                // goes to the phone reset.
                if (accoutType == null) {
                    accoutType = if (ValidatorUtil.isEmail(request.account)) AccountTypeEnum.EMAIL else AccountTypeEnum.PHONE
                }
                when (accoutType) {
                    AccountTypeEnum.EMAIL->{
                        UserProxy.getInstance().userProxy()?.resetEmailPassword(request.countryCode, request.account, request.authCode, request.password, object :IResetPasswordCallback{
                            override fun onSuccess() {
                                callback.onSuccess(Any())
                            }

                            override fun onError(code: String?, error: String?) {
                                callback.onFailure(TYLoginSdkException(code, error))
                            }
                        })
                    }

                    AccountTypeEnum.PHONE->{
                        UserProxy.getInstance().userProxy()?.resetPhonePassword(request.countryCode, request.account, request.authCode, request.password, object :IResetPasswordCallback{
                            override fun onSuccess() {
                                callback.onSuccess(Any())
                            }

                            override fun onError(code: String?, error: String?) {
                                callback.onFailure(TYLoginSdkException(code, error))
                            }
                        })
                    }
                }
            }
        }

    }


    /**
     * 绑定账号
     */
    private fun bindAccount(request: PasswordRequestEntity, callback: ILoginSdkCallback<Any>) {
        // Takes the uid of the current user; if no user is available, the uid passed on is null.
        val user = CommonUtils.user()
        val uid = user?.uid
        // Step one asks the server for a token and RSA key material for this uid; the password is
        // set only from inside its success callback.
        loginBusiness.checkPasswordCreateToken(
            uid,
            object : Business.ResultListener<TokenBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: TokenBean,
                    apiName: String?
                ) {
                    callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg))
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: TokenBean,
                    apiName: String?
                ) {
                    // The password is first hashed to Base64 MD5, and that hash, not the raw
                    // password, is what gets encrypted.
                    var passwordHash = MD5Util.md5AsBase64(request.password)
                    var isEncrypt = false
                    try {
                        // Key material is the server's publicKey and exponent, placed on separate
                        // lines by the raw string and trimIndent; it is set before encrypt runs,
                        // because encrypt takes no key argument.
                        RSAUtil.generateRSAPublicKey(
                            "",
                            """
                                         ${bizResult.publicKey}
                                         ${bizResult.exponent}
                                         """.trimIndent()
                        )
                        passwordHash = RSAUtil.encrypt(
                            "RSA/ECB/PKCS1Padding",
                            passwordHash
                        )
                        isEncrypt = true
                    } catch (e: Throwable) {
                        // the password is only sent once it has been encrypted
                        callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, e.message))
                        return
                    }
                    // Step two sends the encrypted hash together with the token from step one,
                    // which ties this call to the key exchange just made.
                    loginBusiness.setPasswordForThirdUser(
                        uid, passwordHash, bizResult.token, isEncrypt,
                        object : Business.ResultListener<Boolean> {
                            override fun onFailure(
                                bizResponse: BusinessResponse?,
                                bizResult: Boolean,
                                apiName: String?
                            ) {
                                callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg))
                            }

                            override fun onSuccess(
                                bizResponse: BusinessResponse?,
                                bizResult: Boolean,
                                apiName: String?
                            ) {
                                // A delivered response is not enough: a false result from the
                                // server is still reported as a failure with the response's error
                                // details.
                                if (bizResult) {
                                    callback.onSuccess(Any())
                                }else{
                                    callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg))
                                }

                            }
                        })
                }
            })
    }
}
