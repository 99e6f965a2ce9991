/*
 * Builds one request per login or account operation and sends it through the inherited
 * asyncRequest. Each method wraps an API name and version in ApiParams, writes the caller's values
 * as post data, sets isSessionRequire, and names the class the reply is read into. No state is
 * kept between calls. The companion object holds the API names and the post-data keys that several
 * methods share. Results come back only through the listener each caller passes, and values such
 * as token, code and sId are supplied by the caller.
 */
package com.tuya.smart.login.sdk.business

import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.sdk.bean.LoginCodeBean
import com.tuya.smart.login.sdk.bean.NotifyInfoBean
import com.tuya.smart.login.sdk.proxy.UserProxy
import org.json.JSONObject

/**
 * Extends Business, which supplies asyncRequest and onDestroy; the repositories in this package
 * create a new instance for each call.
 */
class LoginBusiness : Business() {
    /**
     * COUNTRY_CODE through EMAIL are post-data field names reused across methods, while keys such
     * as passwd, token, sId and uid are still written as literals in the methods.
     */
    companion object {
        //获取第三方接口状态
        const val API_NOTIFY_SUBSCRIBE_INFO = "tuya.m.notification.subscribe.all.info"
        const val API_LOGIN_WITH_PHONE = "tuya.m.user.mobile.passwd.login"
        const val EMAIL_CODE_LOGIN = "tuya.m.user.email.code.login"
        const val API_LOGIN_MAF_SEND_CODE = "tuya.m.user.username.mfa.code.get"
        const val API_BIND_EMAIL = "tuya.m.user.bind.email"
        const val API_BIND_EMAIL_SENDCOND = "tuya.m.user.email.bind.code.send"
        const val TUYA_GET_COUNTRY_LIST = "tuya.m.country.list"
        const val API_USER_PASSWORD_CHECK_TOCKEN = "tuya.m.user.password.check.token.create"
        const val API_MOBIL_TOKEN = "tuya.m.user.mobile.token.get"
        const val API_USER_USERNAME_CODE_GET = "tuya.m.user.username.code.get"
        const val API_USER_USERNAME_CODE_VERIFY = "tuya.m.user.username.code.verify"
        const val API_USER_USERNAME_CHANGE =  "tuya.m.user.username.change"
        const val API_USER_UID_PASSWORD_SET = "tuya.m.user.uid.passwd.set"
        const val COUNTRY_CODE = "countryCode"
        const val USERNAME = "username"
        const val CODE = "code"
        const val CODE_TYPE = "codeType"
        const val SERVER = "server"
        const val EMAIL = "email"

    }

    /**
     *   校验密码并获取 token
     *   @param  uid
     */
    fun checkPasswordCreateToken(uid: String?, listener: ResultListener<TokenBean>) {
        // Version 2.0 with isSessionRequire set to true, unlike the login methods below that set
        // it to false; only the uid is posted and the reply is read as a TokenBean.
        val tuYaApiParams = ApiParams(API_USER_PASSWORD_CHECK_TOCKEN, "2.0").apply {
            isSessionRequire = true
            putPostData("uid", uid)
        }
        asyncRequest(tuYaApiParams, TokenBean::class.java, listener)
    }
    /**
     *   邮箱绑定需要的验证码发送
     *   @param  email  需要设置的邮箱
     *   @param  countryCode   国家编码
     */
    fun sendBindemailValidateCode(
            email: String?,
            countryCode: String?,
            listener: ResultListener<Boolean>?
    ) {
        // Both the session requirement and caching are turned off; shouldCache is set only in this
        // method of the class, so every other request keeps the ApiParams default.
        val tuYaApiParams = ApiParams(API_BIND_EMAIL_SENDCOND, "1.0").apply {
            isSessionRequire = false
            shouldCache = false
            putPostData(EMAIL, email)
            putPostData(COUNTRY_CODE, countryCode)
        }
        asyncRequest(tuYaApiParams, Boolean::class.java, listener)
    }


    /**
     * 手机号登录，用于登录状态校验需要的验证码发送
     * @param countryCode  国家编码
     * @param mobile    手机号
     * @param passwd    密码
     * @param token 获取密码加密的token
     * @param ifencrypt passwd 字段是否为加密后的密文，1 是密文，0 为明文。
     * @param mfacode mfa的验证码
     */
    fun sendLoginCheckValidateCode(
            countryCode: String?,
            mobile: String?,
            passwd: String?,
            token: String?,
            ifencrypt: Boolean,
            mfacode: String?,
            listener: ResultListener<LoginCodeBean>?) {

        // Posts the same passwd, options, token and ifencrypt fields as the password-login
        // methods, but to the MFA code endpoint, with the mobile number under the username key and
        // LoginCodeBean as the reply type.
        val tuYaApiParams = ApiParams(API_LOGIN_MAF_SEND_CODE, "1.0", countryCode).apply {
            putPostData(COUNTRY_CODE, countryCode)
            putPostData(USERNAME, mobile)
            putPostData("passwd", passwd)
            // mfaCode 经转义后写入 JSON
            putPostData("options", "{\"group\": 1,\"mfaCode\": ${JSONObject.quote(mfacode.toString())}}")
            putPostData("token", token)
            putPostData("ifencrypt", if (ifencrypt) 1 else 0)
            isSessionRequire = false
        }
        asyncRequest(tuYaApiParams, LoginCodeBean::class.java, listener)
    }

    /**
     * 发送验证码
     * @param countryCode  国家编码
     * @param userName     邮箱/手机
     * @param type  验证码类型
     * @param region  邮箱/手机 的地区
     */
    fun sendVerifyCodeWithUserName(
        userName: String?,
        region: String?,
        countryCode: String?,
        type: Int,
        listener: ResultListener<String?>?
    ) {
        // Version 3.0: type goes out as codeType and region as server, and the reply is read as
        // String while the listener accepts String?.
        val tuYaApiParams = ApiParams(API_USER_USERNAME_CODE_GET, "3.0", countryCode).apply {
            isSessionRequire = false
            putPostData(COUNTRY_CODE, countryCode)
            putPostData(USERNAME, userName)
            putPostData(CODE_TYPE, type)
            putPostData(SERVER, region)
        }
        asyncRequest(tuYaApiParams, String::class.java, listener)
    }


    /**
     * 判断验证码是否正确
     * @param userName     邮箱/手机
     * @param region       地区
     * @param countryCode  国家编码
     * @param code  验证码
     * @param type   验证码类型
     */
    fun checkCodeWithUserName(
        userName: String?,
        region: String?,
        countryCode: String?,
        code: String?,
        type: Int,
        listener: ResultListener<Boolean>?
    ) {
        // Posts the same username, countryCode, codeType and server fields as
        // sendVerifyCodeWithUserName, adds the code itself, and reads the reply as a Boolean.
        val tuYaApiParams = ApiParams(API_USER_USERNAME_CODE_VERIFY, "1.0", countryCode).apply {
            isSessionRequire = false
            putPostData(COUNTRY_CODE, countryCode)
            putPostData(USERNAME, userName)
            putPostData(CODE, code)
            putPostData(CODE_TYPE, type)
            putPostData(SERVER, region)
        }
        asyncRequest(tuYaApiParams, Boolean::class.java, listener)
    }

    /**
     * 更改登录用户名：手机号或邮箱
     * @param userName     邮箱/手机
     * @param code         验证码
     * @param countryCode  国家区号
     * @param sId          账号ID
     */
    fun changeUserName(
            userName: String?, 
            code: String?, 
            countryCode: String?, 
            sId: String?,
            listener: ResultListener<Boolean>?) {
        // Requires a session, and unlike the username code methods it sends neither server nor
        // codeType; sId and code are forwarded unchanged.
        val tuYaApiParams = ApiParams(API_USER_USERNAME_CHANGE, "1.0").apply {
            putPostData(COUNTRY_CODE, countryCode)
            putPostData(USERNAME, userName)
            putPostData("sId", sId)
            putPostData(CODE, code)
            isSessionRequire = true
        }
        asyncRequest(tuYaApiParams, Boolean::class.java, listener)
    }

    /**
     *   邮箱验证码登录
     *   @param  email    需要登录的邮箱
     *   @param  countryCode   国家编码
     *   @param  code   邮箱获取到的验证码
     */
    fun emailCodeLogin(
        countryCode: String?,
        email: String?,
        code: String?,
        listener: ResultListener<User?>?
    ) {
        // setSessionRequire(false) is the Java setter behind the isSessionRequire property used
        // elsewhere, so it has the same effect; the reply is parsed as User.
        val tuYaApiParams = ApiParams(EMAIL_CODE_LOGIN, "3.0", countryCode).apply {
            setSessionRequire(false)
            putPostData(COUNTRY_CODE, countryCode)
            putPostData(EMAIL, email)
            putPostData(CODE, code)
        }
        asyncRequest(tuYaApiParams, User::class.java, listener)
    }

    /**
     *   邮箱密码登录
     *   @param passwd 密码
     *   @param token 获取密码加密的token
     *   @param ifencrypt passwd 字段是否为加密后的密文，1 是密文，0 为明文。
     *   @param mfacode mfa的验证码
     *   @param  countryCode  国家编码
     */
    fun loginWithEmailPassword(
            countryCode: String?,
            email: String?, 
            passwd: String?,
            token: String?,
            ifencrypt: Boolean,
            mfacode: String?,
            listener: ResultListener<User>?) {
        // The API name is written inline rather than kept in the companion object; apart from
        // version 3.0 and the address going under email, the fields match loginMobileWithPassword.
        val tuYaApiParams = ApiParams("tuya.m.user.email.password.login", "3.0", countryCode).apply {
            isSessionRequire = false
            putPostData(COUNTRY_CODE, countryCode)
            putPostData("email", email)
            putPostData("passwd", passwd)
            // mfaCode 经转义后写入 JSON
            putPostData("options", "{\"group\": 1,\"mfaCode\": ${JSONObject.quote(mfacode.toString())}}")
            putPostData("token", token)
            putPostData("ifencrypt", if (ifencrypt) 1 else 0)
        }
        asyncRequest(tuYaApiParams, User::class.java, listener)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 第三方用户设置密码
     * @param uid 第三方uid
     * @param token 密码加密token
     * @param passwd 登录密码
     * @param ifencrypt 是否加密
     */
    fun setPasswordForThirdUser(
            uid: String?,
            passwd: String?,
            token: String?,
            ifencrypt: Boolean,
            listener: ResultListener<Boolean>) {

        // Requires a session and sends uid with the password fields, but no options or MFA code;
        // the Boolean ifencrypt is posted as 1 or 0.
        val tuYaApiParams = ApiParams(API_USER_UID_PASSWORD_SET, "1.0").apply {
            putPostData("uid", uid)
            putPostData("passwd", passwd)
            putPostData("token", token)
            putPostData("ifencrypt", if (ifencrypt) 1 else 0)
            isSessionRequire = true
        }
        asyncRequest(tuYaApiParams, Boolean::class.java, listener)
    }

    /**
     * 绑定邮箱
     * @param countryCode  国家编码
     * @param email   邮箱
     * @param code  验证码
     * @param sId 会话id
     */
    fun bindEmail(countryCode: String?,
                  email: String?,
                  sId: String?,
                  code: String?,
                  listener: ResultListener<Boolean>?
    ) {
        val tuYaApiParams = ApiParams(API_BIND_EMAIL, "1.0").apply {
            putPostData(COUNTRY_CODE, countryCode)
            putPostData(EMAIL, email)
            putPostData("sId", sId)
            putPostData(CODE, code)
            // A session is required only when the user proxy exists and its isLogin is true; a
            // null proxy gives null, which compares unequal to true and yields false, so the
            // request goes out whether or not a user is logged in.
            isSessionRequire = UserProxy.getInstance().userProxy()?.isLogin == true
        }
        asyncRequest(tuYaApiParams, Boolean::class.java,listener)
    }

    /**
     * 获取第三方权益信息
     */
    fun getNotificationSubscribeInfo(listener: ResultListener<NotifyInfoBean>?) {
        // Neither post data nor a session setting is added, so the params keep whatever defaults
        // ApiParams provides.
        val tuYaApiParams = ApiParams(API_NOTIFY_SUBSCRIBE_INFO, "1.0")
        asyncRequest(tuYaApiParams,NotifyInfoBean::class.java, listener)
    }

    /**
    密码登录
     * @param countryCode  国家编码
     * @param mobile 手机号
     * @param passwd 密码
     * @param token 获取密码加密的token
     * @param ifencrypt passwd 字段是否为加密后的密文，1 是密文，0 为明文。
     * @param mfacode mfa的验证码
     */
    fun loginMobileWithPassword(
            countryCode: String?,
            mobile:String?,
            passwd: String?,
            token: String?,
            ifencrypt: Boolean,
            mfacode: String?,
            listener: ResultListener<User>?) {
        // Version 4.0; the number goes under the mobile key here, while sendLoginCheckValidateCode
        // sends it under username.
        val tuYaApiParams = ApiParams(API_LOGIN_WITH_PHONE, "4.0", countryCode).apply {
            putPostData(COUNTRY_CODE,countryCode)
            putPostData("mobile", mobile)
            putPostData("passwd", passwd)
            // mfaCode 经转义后写入 JSON
            putPostData("options", "{\"group\": 1,\"mfaCode\": ${JSONObject.quote(mfacode.toString())}}")
            putPostData("token", token)
            putPostData("ifencrypt", if (ifencrypt) 1 else 0)
            setSessionRequire(false)
        }
        asyncRequest(tuYaApiParams, User::class.java, listener)
    }

    /**
     * 获取账号Token
     *
     * @param countryCode
     * @param userName    手机/邮箱
     * @param isUid 是否是uid
     * @param region      手机的地区
     * @param listener
     */
    fun userNameTokenGet(
            countryCode: String?,
            userName: String?,
            isUid: Boolean,
            region: String?,
            listener: ResultListener<TokenBean>?
    ) {
        // isUid is posted as a Boolean rather than turned into 1 or 0 as ifencrypt is; the API
        // name is written inline and the reply is a TokenBean.
        val tuYaApiParams = ApiParams("tuya.m.user.username.token.get", "2.0", countryCode).apply {
            putPostData(COUNTRY_CODE, countryCode)
            putPostData(USERNAME, userName)
            putPostData("isUid", isUid)
            putPostData(SERVER, region)
            setSessionRequire(false)
        }
        asyncRequest(tuYaApiParams, TokenBean::class.java, listener)
    }



}
