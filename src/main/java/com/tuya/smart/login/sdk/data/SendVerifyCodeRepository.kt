/*
 * Sends verification codes in two cases: one for binding an email, and one for a login check that
 * reuses the login flow's token and password preparation. Each method creates a fresh
 * LoginBusiness and reports only through its callback. The login-check code is requested only
 * inside the success listener of the token fetch, so a token failure ends the flow with onError.
 */
package com.tuya.smart.login.sdk.data

import android.content.Context
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.login.sdk.api.callback.ILoginCheckValidateCodeCallback
import com.tuya.smart.login.sdk.bean.LoginCodeBean
import com.tuya.smart.login.sdk.business.LoginBusiness
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.sdk.api.IResultCallback

/**
 * 验证码Repository
 */
class SendVerifyCodeRepository(context: Context) {

    /**
     * Any successful response is reported as onSuccess whatever its Boolean result is. The
     * callback is optional.
     */
    fun sendBindemailValidateCode(email: String?, countryCode: String?, callback: IResultCallback?) {
        LoginBusiness().let {
            var loginBusiness = it;
            loginBusiness?.sendBindemailValidateCode(email, countryCode, object : Business.ResultListener<Boolean> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg);
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    callback?.onSuccess();
                }
            })
        }
    }

    /**
     * 发送登录验证码
     */
    fun sendLoginCheckValidateCode(countryCode: String?, username: String?, passwd: String, mfacode: String?, isFirst: Boolean, callback: ILoginCheckValidateCodeCallback) {
        var loginBusiness = LoginBusiness();
        // Token failures go straight to onError in the listener below. Success leads to password
        // preparation and then to the code request.
        loginBusiness.userNameTokenGet(countryCode, username, false, "", object : Business.ResultListener<TokenBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: TokenBean?, apiName: String?) {

                // The password is prepared as in the login flow: an MD5 Base64 hash, then RSA with
                // the modulus and exponent joined by a newline. On any exception the flag stays
                // false and the hash is sent as it is.
                var shaPass = MD5Util.md5AsBase64(passwd);
                var shaPassFlag: Boolean = false;
                try {
                    val publickey = bizResult?.publicKey + "\n" + bizResult?.exponent;
                    RSAUtil.generateRSAPublicKey("", publickey);
                    shaPass = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", shaPass);
                    shaPassFlag = true;
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // mfacode is passed through, and the token is read with a safe call, so it is null
                // if bizResult is null.
                loginBusiness.sendLoginCheckValidateCode(countryCode, username, shaPass, bizResult?.getToken(), shaPassFlag, mfacode, object : Business.ResultListener<LoginCodeBean> {
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: LoginCodeBean?, apiName: String?) {
                        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, mLoginCodeBean: LoginCodeBean?, apiName: String?) {
                        // isFirst picks the callback. When it is true, the returned LoginCodeBean
                        // goes to onFirstSuccess; otherwise only onSuccess is signalled.
                        if (isFirst) {
                            callback?.onFirstSuccess(mLoginCodeBean)
                        } else {
                            callback?.onSuccess()
                        }
                    }
                })
            }
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: TokenBean?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg);
            }
        })


    }
}
