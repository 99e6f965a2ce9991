/*
 * Checks the signed-in user's password before account logoff. checkPasswordLogoff chains two
 * LoginBusiness calls. The first gets a token and an RSA public key for the user's uid. The second
 * sends the password, hashed with MD5 and then RSA-encrypted with that key, together with the
 * token. The outcome reaches the caller only through IResultCallback. User data is read from
 * TuyaHomeSdk on each access, and onDestroy releases the LoginBusiness created in init.
 */
package com.tuya.smart.login.base.model

import android.content.Context
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.login.base.business.LoginBusiness
import com.tuya.smart.sdk.api.IResultCallback

class LogoffPasswordInputModel(context: Context, safeHandler: SafeHandler?) :
    BaseModel(context, safeHandler) {
    var loginBusiness: LoginBusiness? = null
    /**
     * onSuccess is reported only when the second call succeeds and returns true. onError gets the
     * response's code and message on either server failure or a false answer, or (null, exception
     * message) when encryption throws. If loginBusiness is null the method does nothing, and if
     * callback is null the outcome is dropped.
     */
    fun checkPasswordLogoff(passwd: String?, callback: IResultCallback?) {
        val userInfo = userInfo
        // With no signed-in user, userId is null and is still passed to the token request.
        var userId = userInfo?.getUid()
        if (loginBusiness != null) {
            loginBusiness!!.checkPasswordCreateToken(
                userId,
                object : Business.ResultListener<TokenBean?> {
                    override fun onFailure(bizCode: BusinessResponse?, tokenBean: TokenBean?, errorMsg: String?) {
                        if (callback != null) {
                            callback.onError(bizCode?.getErrorCode(), bizCode?.getErrorMsg())
                        }
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        tokenBean: TokenBean?,
                        errorMsg: String?
                    ) {
                        // A local var shadows the parameter so it can be replaced step by step:
                        // plain text, then MD5 as Base64, then RSA ciphertext.
                        var passwd = passwd
                        //md5
                        passwd = MD5Util.md5AsBase64(passwd)
                        //rsa
                        try {
                            // trimIndent removes the blank first and last lines and the shared
                            // indentation, so the key text becomes the public key and the exponent
                            // joined by a single newline, "<key>\n<exponent>".
                            RSAUtil.generateRSAPublicKey("", """
     ${tokenBean?.getPublicKey()}
     ${tokenBean?.getExponent()}
     """.trimIndent())
                            passwd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", passwd)
                        } catch (e: Exception) {
                            // On a key or encryption failure the caller gets onError(null,
                            // message), and the return ends the flow, so checkPassword is never
                            // sent the unencrypted hash.
                            e.printStackTrace()
                            callback?.onError(null, e.message)
                            return
                        }
                        if (loginBusiness != null) {
                            // The token from the first call is paired with the encrypted password
                            // here.
                            loginBusiness!!.checkPassword(
                                passwd,
                                tokenBean?.getToken(),
                                true,
                                object : Business.ResultListener<Boolean> {
                                    override fun onFailure(
                                        bizCode: BusinessResponse?,
                                        aBoolean: Boolean?,
                                        errorMsg: String?
                                    ) {
                                        if (callback != null) {
                                            callback.onError(bizCode?.getErrorCode(), bizCode?.getErrorMsg())
                                        }
                                    }

                                    override fun onSuccess(
                                        bizResponse: BusinessResponse?,
                                        aBoolean: Boolean?,
                                        errorMsg: String?
                                    ) {
                                        if (callback != null) {
                                            // A successful response can still carry false, which
                                            // is turned into onError with that response's code and
                                            // message.
                                            if (aBoolean!!) {
                                                callback.onSuccess()
                                            } else {
                                                callback.onError(bizResponse?.getErrorCode(), bizResponse?.getErrorMsg())
                                            }
                                        }
                                    }
                                })
                        }
                    }
                })
        }
    }

    val headPhotoUrl: String
            /**
             * get the user head photo url, or an empty string when there is no user
             */
            get() {
                val userInfo = userInfo
                return if (userInfo != null) {
                    userInfo.getHeadPic()
                } else ""
            }

    /**
     * Not cached: each access asks the SDK's user instance again. The result may be null, which
     * both checkPasswordLogoff and headPhotoUrl handle.
     */
    val userInfo: User?
        get() = TuyaHomeSdk.getUserInstance().getUser()

    override fun onDestroy() {
        if (loginBusiness != null) {
            loginBusiness!!.onDestroy()
        }
    }

    /**
     * This runs after the property initializer has set loginBusiness to null, so every constructed
     * instance starts with a LoginBusiness. The var is public and may later be replaced or nulled
     * from outside, which the null checks cover.
     */
    init {
        loginBusiness = LoginBusiness()
    }
}
