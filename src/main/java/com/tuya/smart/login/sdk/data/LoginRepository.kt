/*
 * Logs a user in with a username and password. It first checks that both are non-empty, then
 * fetches a token and RSA public key for the username. It hashes the password and tries to encrypt
 * it, then calls the email or mobile login request depending on whether the username looks like an
 * email. Every outcome goes to the optional ILoginSdkCallback. On success the user is also passed
 * to the UserProxy's loginSuccess, except on the mobile path when the server's checkItems ask for
 * email binding. The login request runs only inside the token request's success listener, so a
 * failed token fetch stops the chain.
 */
package com.tuya.smart.login.sdk.data

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.LoginResponseEntity
import com.tuya.smart.login.sdk.business.LoginBusiness
import com.tuya.smart.login.sdk.proxy.UserProxy
import com.tuya.sdk.user.bean.TokenBean

/**
 * 登录Repository
 */
class LoginRepository(val context: Context) {

    /**
     * One LoginBusiness is shared by the token request and the login request that follows it, and
     * by every call made on this repository.
     */
    private var loginBusiness: LoginBusiness = LoginBusiness()
    /**
     * Key read from the parsed checkItems object on the mobile path; a true value there means
     * loginSuccess is skipped and bindEmail is reported to the caller.
     */
    val EMAIL_BIND: String = "need_email_bind"
    /**
     * Key in User.extras whose value is parsed as a JSON object to look for EMAIL_BIND.
     */
    val CHECKITEMS: String = "checkItems"
    val KEY_USER = "json_user" //用户信息

    /**
     * TextUtils.isEmpty rejects both null and empty usernames; any other value returns a bare
     * Result, and the caller reads its isSuccess to decide.
     */
    private fun checkUsername(username: String?): Result {
        return if (TextUtils.isEmpty(username)) {
            Result("WHAT_USERNAME_ERROR", "username error")
        } else {
            Result()
        }
    }

    /**
     * Uses the same rule as checkUsername for the password: null or empty gives a
     * WHAT_PASSWORD_ERROR result.
     */
    private fun checkPassword(passwd: String?): Result {
        return if (TextUtils.isEmpty(passwd)) {
            Result("WHAT_PASSWORD_ERROR", "password error")
        } else {
            Result()
        }
    }

    /**
     * The username is checked before the password, and checking stops at the first failure, so
     * only one onFailure is sent. For example, if both are empty, only WHAT_USERNAME_ERROR is
     * reported. Returns true only when both checks pass.
     */
    private fun loginWithPasswordCheck(username: String?,
                                       passwd: String?,
                                       mILoginCallback: ILoginSdkCallback<LoginResponseEntity>?): Boolean {
        val userNameCheckResult = checkUsername(username)
        if (!userNameCheckResult.isSuccess) {
            mILoginCallback?.onFailure(TYLoginSdkException(userNameCheckResult.errorCode, userNameCheckResult.error));
            return false;
        }
        val passwordCheckResult = checkPassword(passwd)
        if (!passwordCheckResult.isSuccess) {
            mILoginCallback?.onFailure(TYLoginSdkException(passwordCheckResult.errorCode, passwordCheckResult.error));
            return false;
        }
        return true;
    }

    /**
     * mfacode defaults to empty and is passed unchanged to whichever login request is chosen.
     * Nothing is returned; results arrive only through mILoginCallback, and if that is null every
     * outcome is dropped.
     */
    fun loginWithPassword(countryCode: String?,
                          username: String?,
                          passwd: String?,
                          mILoginCallback: ILoginSdkCallback<LoginResponseEntity>?,
                          mfacode: String = "") {

        // The check has already reported the failure to the callback, so this returns without any
        // network call.
        if (!loginWithPasswordCheck(username, passwd, mILoginCallback)) {
            return;
        }

        //判断是邮箱还是手机号
        var isEmail = ValidatorUtil.isEmail(username);

        // Requests the login token and RSA key for this country code and username, with false and
        // an empty string as fixed arguments. Everything after this point runs inside the
        // listener.
        loginBusiness?.userNameTokenGet(countryCode, username, false, "", object : Business.ResultListener<TokenBean> {
            override fun onFailure(bizResponse: BusinessResponse, bizResult: TokenBean?, apiName: String?) {
                mILoginCallback?.onFailure(TYLoginSdkException(bizResponse.errorCode, bizResponse.errorMsg));
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: TokenBean?, apiName: String?) {
                // A successful response without a TokenBean supplies neither key nor token, so it
                // is reported as a generic failure.
                if (bizResult == null) {
                    mILoginCallback?.onFailure(TYLoginSdkException("error", "error"));
                    return;
                }
                //加密密码
                var shaPass = MD5Util.md5AsBase64(passwd);
                // Stays false unless RSA encryption completes. It is sent along with shaPass so
                // the login request carries which form the password is in.
                var shaPassFlag: Boolean = false;
                try {
                    // The key text is the modulus and exponent joined by a newline. encrypt takes
                    // no key argument, so generateRSAPublicKey must run before it.
                    val publickey = bizResult.getPublicKey() + "\n" + bizResult.getExponent();
                    RSAUtil.generateRSAPublicKey("", publickey);
                    shaPass = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", shaPass);
                    shaPassFlag = true;
                } catch (e: Exception) {
                    // Any exception in key setup or encryption is only logged. The login continues
                    // with the MD5 Base64 value, and the flag stays false.
                    e.printStackTrace()
                }

                // isEmail was decided before the token request, from the username string alone.
                if (isEmail) {
                    loginBusiness.loginWithEmailPassword(countryCode, username, shaPass, bizResult.getToken(), shaPassFlag, mfacode,
                            object : Business.ResultListener<User> {

                                override fun onFailure(bizResponse: BusinessResponse, user: User?, apiName: String?) {
                                    mILoginCallback?.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg));
                                }

                                override fun onSuccess(bizResponse: BusinessResponse?, user: User?, apiName: String?) {
                                    // On the email path, loginSuccess is called with no checkItems
                                    // inspection.
                                    UserProxy.getInstance().userProxy()?.loginSuccess(user);
                                    mILoginCallback?.onSuccess(LoginResponseEntity(user))
                                }
                            })
                } else {
                    loginBusiness.loginMobileWithPassword(countryCode, username, shaPass, bizResult.getToken(), shaPassFlag, mfacode,
                            object : Business.ResultListener<User> {

                                override fun onSuccess(bizResponse: BusinessResponse?, user: User?, apiName: String?) {
                                    // Unlike the email path, a null user here is reported as a
                                    // generic failure.
                                    if (user == null) {
                                        mILoginCallback?.onFailure(TYLoginSdkException("error", "error"));
                                        return;
                                    }
                                    var userExtras: Map<String?, Any>? = user.extras;
                                    // checkItems may be absent, in which case null is parsed and
                                    // json stays null. Otherwise its string form is parsed; for
                                    // example, {"need_email_bind":true} gives bindEmail true.
                                    val checkItems = userExtras?.get(CHECKITEMS)
                                    var json: JSONObject? = JSON.parseObject(if(checkItems != null) checkItems.toString() else null)

                                    var bindEmail = false;
                                    if (json != null) {
                                        // A missing key or a null value falls back to false
                                        // through the elvis operator.
                                        bindEmail = json?.getBoolean(EMAIL_BIND) ?: false;
                                    }

                                    //需要验证邮箱状态
                                    if (!bindEmail) {
                                        // loginSuccess is called only when no email binding is
                                        // required. In both cases the caller still gets onSuccess,
                                        // with the bindEmail flag inside LoginResponseEntity.
                                        UserProxy.getInstance().userProxy()?.loginSuccess(user);
                                    }
                                    mILoginCallback?.onSuccess(LoginResponseEntity(user, bindEmail))
                                }

                                override fun onFailure(bizResponse: BusinessResponse, user: User?, apiName: String?) {
                                    mILoginCallback?.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg));
                                }
                            })
                }
            }
        })
    }
}
