/*
 * Builds and sends the login and account requests. These cover code and password login by phone or
 * email, sending multi-factor and verification codes, checking codes, changing usernames and
 * passwords, binding email, logout, password checks, and fetching notification, personalisation
 * and common service settings. Each method creates a ZhApiParams from an API name and version,
 * adding a country code where one is taken, sets the session flag where it matters, adds post
 * fields, and hands everything to asyncRequest with the response class and the caller's listener.
 * The class holds only constants, so calls do not affect each other. Several methods send a token
 * next to a password and an ifencrypt flag; userNameTokenGet and checkPasswordCreateToken are the
 * requests here that return a TokenBean.
 */
package com.tuya.smart.login.base.business;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.CommonServicesBean;
import com.tuya.smart.login.base.bean.LoginCodeBean;
import com.tuya.smart.login.base.bean.NotifyInfoBean;
import com.tuya.smart.splash.bean.PersonalizedAndDataAnalysisBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

/**
 * 登录-网络请求
 */
public class LoginBusiness extends Business {

    /**
     * Post-data key for the verification code type; ExperienceBusiness defines a key with the same
     * name separately.
     */
    public static final String CODE_TYPE = "codeType";

    public static final String TUYA_GET_COUNTRY_LIST = "tuya.m.country.list";

    public static final String API_LOGIN_CODE_GET = "coli.aiot.user.mobile.login.code.get";//(v1.0)

    //发送验证码
    public static final String API_USER_USERNAME_CODE_GET = "tuya.m.user.username.code.get";//(v3.0)

    public static final String API_SETTING_STATUS_GET = "coli.aiot.msgpush.getsetting";//(v1.0)


    public static final String EMAIL = "email";

    public static final String EMAIL_CODE_LOGIN = "tuya.m.user.email.code.login"; //(v3.0)邮箱登录

    public static final String API_LOGIN_MAF_SEND_CODE = "tuya.m.user.username.mfa.code.get"; // (v1.0)

    public static final String API_LOGIN_WITH_PHONE = "tuya.m.user.mobile.passwd.login"; // (V4.0)

    public static final String API_USER_LOGOUT = "coli.aiot.user.logout"; //(V1.0)

    public static final String API_NOTIFY_SUBSCRIBE_INFO = "tuya.m.notification.subscribe.all.info"; // (V1.0) 获取订阅信息

    public static final String API_MOBIL_TOKEN = "tuya.m.user.mobile.token.get"; // 手机号密码获取密令

    public static final String API_USER_USERNAME_CODE_VERIFY = "tuya.m.user.username.code.verify"; // (V1.0) 校验验证码

    public static final String API_USER_USERNAME_CHANGE = "tuya.m.user.username.change"; // (v1.0) 修改用户名

    public static final String API_USER_UID_PASSWORD_SET = "tuya.m.user.uid.passwd.set"; //(v1.0) 设置密码

    public static final String API_BIND_EMAIL = "tuya.m.user.bind.email"; //(v1.0) 绑定邮箱

    public static final String API_BIND_EMAIL_SENDCOND = "tuya.m.user.email.bind.code.send"; // 发送绑定邮箱的验证码

    public static final String API_USER_PASSWORD_CHECK = "tuya.m.user.password.check"; // (v1.0) 验证密码

    public static final String API_USER_PASSWORD_CHECK_TOCKEN = "tuya.m.user.password.check.token.create"; // (v2.0) 创建验证密码的 token

    //用户名
    public static final String USERNAME = "username";
    //国家码
    public static final String COUNTRY_CODE = "countryCode";
    //验证码
    public static final String CODE = "code";
    // server 参数
    public static final String SERVER = "server";

    /**
     * 通过邮箱验证码登录
     *
     * @param countryCode 国家码
     * @param username    邮箱账号
     * @param code        验证码
     */
    public void emailCodeLogin(String countryCode, String username, String code, ResultListener<User> listener) {
        // Email code login needs no session; the account is posted under the key email, not
        // USERNAME, and the listener receives a User.
        ZhApiParams apiParams = new ZhApiParams(EMAIL_CODE_LOGIN, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("email", username);
        apiParams.putPostData("code", code);
        asyncRequest(apiParams, User.class, listener);
    }

    /**
     * 账号登录第一步发送验证码
     */
    public void sendLoginCheckValidateCode(String countryCode, String userName, String password, String token, boolean ifencrypt,
                                           String mfaCode, ResultListener<LoginCodeBean> listener) {
        // Posts the account, password, token and encryption flag without a session; the response
        // arrives as a LoginCodeBean.
        ZhApiParams apiParams = new ZhApiParams(API_LOGIN_MAF_SEND_CODE, "1.0", countryCode);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("username", userName);
        apiParams.putPostData("passwd", password);
        // The JSON is built by concatenation, so the code is inserted as given with no escaping:
        // for mfaCode 123456 the value is {"group": 1,"mfaCode": "123456"}, and a null code
        // becomes the text null inside the quotes.
        apiParams.putPostData("options", "{\"group\": 1,\"mfaCode\": \"" + mfaCode + "\"}");
        apiParams.putPostData("token", token);
        // Posted as an integer, 1 for true and 0 for false, as in every password call in this
        // class.
        apiParams.putPostData("ifencrypt", ifencrypt ? 1 : 0);
        apiParams.setSessionRequire(false);

        asyncRequest(apiParams, LoginCodeBean.class, listener);
    }

    /**
     * 通过用户名发送验证码
     */
    public void sendVerifyCodeWithUserName(final String uid, final String server,
                                           final String countryCode, final int codeType, ResultListener<String> listener) {
        // Same request as the ExperienceBusiness method of this name, except that this one also
        // posts server.
        ZhApiParams apiParams = new ZhApiParams(API_USER_USERNAME_CODE_GET, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, uid);
        apiParams.putPostData(CODE_TYPE, codeType);
        apiParams.putPostData(SERVER, server);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 设置密码
     */
    public void setPasswordForThirdUser(final String uid, final String password, final String token,
                                        final boolean ifencrypt, ResultListener<Boolean> listener) {
        // No country code is passed to ZhApiParams; the call requires a session and identifies the
        // account by uid.
        ZhApiParams apiParams = new ZhApiParams(API_USER_UID_PASSWORD_SET, "1.0");
        apiParams.putPostData("uid", uid);
        apiParams.putPostData("passwd", password);
        apiParams.putPostData("token", token);
        apiParams.putPostData("ifencrypt", ifencrypt ? 1 : 0);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 通过用户名获取 token
     */
    public void userNameTokenGet(String countryCode, String username, boolean idUid, String server, ResultListener<TokenBean> listener) {
        // The API name is written literally here and matches
        // ExperienceBusiness.API_USER_USERNAME_TOKEN_GET; idUid is posted under the key isUid.
        ZhApiParams apiParams = new ZhApiParams("tuya.m.user.username.token.get", "2.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, username);
        apiParams.putPostData("isUid", idUid);
        apiParams.putPostData(SERVER, server);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, TokenBean.class, listener);
    }

    /**
     * 修改用户名
     *
     * @param username
     * @param code
     */
    public void changeUserName(String username, String code, String countryCode, String sId, ResultListener<Boolean> listener) {
        // Requires a session; sId and code are posted with the new username and country code.
        ZhApiParams apiParams = new ZhApiParams(API_USER_USERNAME_CHANGE, "1.0");
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, username);
        apiParams.putPostData("sId", sId);
        apiParams.putPostData(CODE, code);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 校验用户名验证码
     *
     * @param code
     */
    public void checkCodeWithUserName(String username, String server, String countryCode,
                                      String code, int codeType, ResultListener<Boolean> listener) {
        // Checks a code without a session; the post fields are those of sendVerifyCodeWithUserName
        // plus the code itself.
        ZhApiParams apiParams = new ZhApiParams(API_USER_USERNAME_CODE_VERIFY, "1.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, username);
        apiParams.putPostData(CODE, code);
        apiParams.putPostData(CODE_TYPE, codeType);
        apiParams.putPostData(SERVER, server);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * 拉订阅信息
     */
    public void getNotificationSubscribeInfo(ResultListener<NotifyInfoBean> listener) {
        // Neither a session flag nor post fields are set, so the ZhApiParams defaults decide what
        // is sent.
        ZhApiParams apiParams = new ZhApiParams(API_NOTIFY_SUBSCRIBE_INFO, "1.0");
        asyncRequest(apiParams, NotifyInfoBean.class, listener);
    }

    /**
     * 拉个性化广告数据分析的开关状态
     */
    public void getPersonalizedAndDataAnalysisStatus(FusionUser user,
                                                     ResultListener<PersonalizedAndDataAnalysisBean> listener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_SETTING_STATUS_GET, "1.0");
        zhApiParams.setSessionRequire(true);
        // user is dereferenced here, so a null user throws NullPointerException before any request
        // is made.
        zhApiParams.putPostData("uid", user.getUid());
        asyncRequest(zhApiParams, PersonalizedAndDataAnalysisBean.class, listener);

    }

    /**
     * 手机号密码登录
     *
     * @param countryCode
     * @param mobileNumber
     * @param password
     * @param token
     * @param isencrypt
     * @param code
     */
    public void loginMobileWithPassword(String countryCode, String mobileNumber, String password, String token, boolean isencrypt, String code, ResultListener<FusionUser> listener) {
        // Phone password login at version 4.0, using the same options JSON as
        // sendLoginCheckValidateCode; for code 654321 the value is {"group": 1,"mfaCode":
        // "654321"}.
        ZhApiParams apiParams = new ZhApiParams(API_LOGIN_WITH_PHONE, "4.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("mobile", mobileNumber);
        apiParams.putPostData("passwd", password);
        apiParams.putPostData("options", "{\"group\": 1,\"mfaCode\": \"" + code + "\"}");
        apiParams.putPostData("token", token);
        apiParams.putPostData("ifencrypt", isencrypt ? 1 : 0);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, FusionUser.class, listener);
    }

    /**
     * 邮箱密码登录
     *
     * @param countryCode
     * @param email
     * @param password
     * @param token
     * @param isencrypt
     * @param code
     */
    public void loginWithEmailPassword(String countryCode, String email, String password, String token, boolean isencrypt, String code, ResultListener<FusionUser> listener) {
        // Email counterpart of loginMobileWithPassword: the API name is a literal, the address
        // goes under EMAIL, and the other fields are the same.
        ZhApiParams apiParams = new ZhApiParams("tuya.m.user.email.password.login", "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(EMAIL, email);
        apiParams.putPostData("passwd", password);
        apiParams.putPostData("options", "{\"group\": 1,\"mfaCode\": \"" + code + "\"}");
        apiParams.putPostData("token", token);
        apiParams.putPostData("ifencrypt", isencrypt ? 1 : 0);
        asyncRequest(apiParams, FusionUser.class, listener);
    }

    /**
     * 发送绑定邮箱的验证码接口
     *
     * @param bindEmail
     * @param countryCode
     */
    public void sendBindemailValidateCode(String bindEmail, String countryCode, ResultListener<Boolean> listener) {
        // Sent without a session and with the request's cache flag turned off; no sId is involved
        // at this step.
        ZhApiParams apiParams = new ZhApiParams(API_BIND_EMAIL_SENDCOND, "1.0");
        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);
        apiParams.putPostData(EMAIL, bindEmail);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 绑定邮箱
     *
     * @param email
     * @param sId
     * @param code
     */
    public void bindEmail(String countryCode, String email, String sId, String code, ResultListener<Boolean> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_BIND_EMAIL, "1.0");
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(EMAIL, email);
        apiParams.putPostData("sId", sId);
        apiParams.putPostData(CODE, code);
        // The session flag follows the login state at the moment of the call, so the same method
        // serves both a signed-in user and one who is not signed in.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            // 已登录
            apiParams.setSessionRequire(true);
        } else {
            // 未登录
            apiParams.setSessionRequire(false);
        }
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * 获取公共服务配置
     */
    public void getCommonServices(Business.ResultListener<CommonServicesBean> resultListener) {
        // A unified config fetch with no session and no post fields; the listener receives a
        // CommonServicesBean.
        ZhApiParams apiParams = new ZhApiParams("coli.aiot.app.unified.config.get", "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonServicesBean.class, resultListener);
    }


    /**
     * logout
     *
     * @param mobile
     * @param code
     */
    public void logout(String mobile, String code, ResultListener<Boolean> resultListener) {
        // Requires the current session and posts the mobile number together with a verification
        // code.
        ZhApiParams zhApiParams = new ZhApiParams(API_USER_LOGOUT, "1.0");
        zhApiParams.putPostData("mobile", mobile);
        zhApiParams.putPostData(CODE, code);
        zhApiParams.setSessionRequire(true);
        asyncRequest(zhApiParams, Boolean.class, resultListener);
    }


    /**
     * 发送手机号登录验证码
     *
     * @param countryCode    国家码
     * @param phoneNum       手机号
     */
    public void phoneCodeLogin(String countryCode, String phoneNum, ResultListener<String> resultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_LOGIN_CODE_GET, "1.0", countryCode);
        zhApiParams.setSessionRequire(false);
        zhApiParams.putPostData(COUNTRY_CODE, countryCode);
        zhApiParams.putPostData(USERNAME, phoneNum);
        // codeType 9 and server "123" are fixed here rather than passed in, and the phone number
        // goes under USERNAME.
        zhApiParams.putPostData(CODE_TYPE, 9);
        zhApiParams.putPostData(SERVER, "123");
        asyncRequest(zhApiParams, String.class, resultListener);

    }

    @Override
    public void onDestroy() {
        // Only delegates to Business.onDestroy; this class holds no state of its own to release.
        super.onDestroy();
    }


    /**
     * 检查密码是否正确
     *
     * @param passwdNew 密码
     * @param token     token
     */
    public void checkPassword(String passwdNew, String token, boolean isencrypt, ResultListener<Boolean> resultListener) {
        // Requires a session; the token is posted with the password, and ifencrypt becomes 1 or 0
        // as in the login calls.
        ZhApiParams zhApiParams = new ZhApiParams(API_USER_PASSWORD_CHECK, "1.0");
        zhApiParams.putPostData("token", token);
        zhApiParams.putPostData("passwd", passwdNew);
        zhApiParams.putPostData("ifencrypt", isencrypt ? 1 : 0);
        zhApiParams.setSessionRequire(true);

        asyncRequest(zhApiParams, Boolean.class, resultListener);
    }

    /**
     * 获取检查密码的token
     */
    public void checkPasswordCreateToken(String uid, ResultListener<TokenBean> resultListener) {
        // Requires a session, posts the uid under uid and returns a TokenBean through the
        // listener.
        ZhApiParams zhApiParams = new ZhApiParams(API_USER_PASSWORD_CHECK_TOCKEN, "2.0");
        zhApiParams.setSessionRequire(true);
        zhApiParams.putPostData("uid", uid);

        asyncRequest(zhApiParams, TokenBean.class, resultListener);
    }
}
