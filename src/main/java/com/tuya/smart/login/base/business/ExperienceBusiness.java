/*
 * Builds and sends the server requests behind the experience flow: guest sign-up and login,
 * binding a guest to a username, phone or email, requesting verification codes and tokens by
 * username, refreshing user info, and applying for account cancellation. Every method follows the
 * same steps. It creates a ZhApiParams from an API name and version, adding a country code where
 * one is taken, sets whether a session is required, adds post fields, and calls asyncRequest with
 * the expected response class and the caller's listener. The methods share no state, and results
 * arrive only through the listener.
 */
package com.tuya.smart.login.base.business;

import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.PersonalBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

/**
 * 体验中心-网络请求
 */
public class ExperienceBusiness extends Business {

    public static final String API_APPLY_LOGIN_OUT = "tuya.m.user.apply.logout";//(V2.0),申请注销用户

    public static final String API_TOURIST_REGISTER_AND_LOGIN = "tuya.m.user.guest.register";//(v1.0)游客注册登录

    public static final String API_TOURIST_BIND_USER = "tuya.m.user.guest.bind.username";//(v1.0)游客账号注册

    public static final String API_TOURIST_REGISTER_MOBILE = "tuya.m.user.bind.mobile";//游客使用新手机号注册

    public static final String APT_TOURIST_REGISTER_EMAIL = "tuya.m.user.bind.email";//游客使用新邮箱注册

    public static final String API_USER_USERNAME_TOKEN_GET = "tuya.m.user.username.token.get";//(v2.0)

    public static final String API_USER_USERNAME_CODE_GET = "tuya.m.user.username.code.get";// (v3.0)

    /**
     * The value is an info get call, which userInfoUpdate sends to fetch the current user's
     * PersonalBean.
     */
    public static final String API_USER_INFO_UPDATE = "tuya.m.user.info.get";

    //用户名
    public static final String USERNAME = "username";
    //国家码
    public static final String COUNTRY_CODE = "countryCode";
    //昵称
    public static final String NICK_NAME = "nickName";
    // 验证码类型
    public static final String CODE_TYPE = "codeType";
    // server 参数
    public static final String SERVER = "server";


    /**
     * 申请注销
     *
     * @param immediately 是否立即注销
     */
    public void appLoginOut(String immediately, ResultListener<Boolean> listener) {
        // No country code is given to ZhApiParams and the session flag is left at its default;
        // immediately is posted as the string the caller passes.
        TuyaApiParams apiParams = new ZhApiParams(API_APPLY_LOGIN_OUT, "2.0");
        apiParams.putPostData("immediately", immediately);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 通过用户名发送验证码
     *
     * @param uid         用户名
     * @param server      未使用
     * @param countryCode 国家码
     * @param codeType    验证码类型
     */
    public void sendVerifyCodeWithUserName(final String uid, final String server,
                                           final String countryCode, final int codeType, ResultListener<String> listener) {
        // The server argument is accepted but not posted, unlike the LoginBusiness method of the
        // same name, which adds it; the request is marked as needing no session.
        ZhApiParams apiParams = new ZhApiParams(API_USER_USERNAME_CODE_GET, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, uid);
        apiParams.putPostData(CODE_TYPE, codeType);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 游客注册并登录
     *
     * @param listener 返回登录用户
     */
    public void touristRegisterAndLogin(final String countryCode, final String nickname, final String options, ResultListener<User> listener) {
        // Marked as needing no session; options is forwarded as an opaque string, and the listener
        // receives the resulting User.
        ZhApiParams apiParams = new ZhApiParams(API_TOURIST_REGISTER_AND_LOGIN, "1.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(NICK_NAME, nickname);
        apiParams.putPostData("options", options);
        asyncRequest(apiParams, User.class, listener);
    }

    /**
     * 游客使用新邮箱注册
     *
     * @param countryCode 国家码
     * @param email       绑定时的新邮箱
     * @param code        绑定时的验证码。
     * @param sId         sId
     * @param newPassword 密码
     */
    public void touristRegisterByEmail(final String countryCode, final String email,
                                       final String code, final String sId,
                                       final String newPassword, ResultListener<Boolean> listener) {
        // The session flag is not set here, so the ZhApiParams default applies; sId is posted
        // alongside the emailed code and the new password.
        ZhApiParams apiParams = new ZhApiParams(APT_TOURIST_REGISTER_EMAIL, "2.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("email", email);
        apiParams.putPostData("code", code);
        apiParams.putPostData("sId", sId);
        apiParams.putPostData("password", newPassword);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 游客使用新手机号注册
     *
     * @param countryCode  国家码
     * @param mobileNumber 绑定时的新手机号
     * @param code         验证码。
     * @param newPassword  密码
     */
    public void touristRegisterByPhone(final String countryCode, final String mobileNumber,
                                       final String code, final String newPassword, ResultListener<Boolean> listener) {
        // Same shape as touristRegisterByEmail, with mobile in place of email and no sId.
        ZhApiParams apiParams = new ZhApiParams(API_TOURIST_REGISTER_MOBILE, "2.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("mobile", mobileNumber);
        apiParams.putPostData("code", code);
        apiParams.putPostData("password", newPassword);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 游客账号注册
     *
     * @param countryCode  国家码
     * @param username     用户名
     * @param code         验证码
     * @param passwd       密码
     * @param token        token
     * @param ifencrypt    密码是否加密
     */
    public void touristRegisterByUserName(final String countryCode, final String username, final String code, final String passwd
             , final String token, final boolean ifencrypt, ResultListener<Boolean> listener) {
        // The literal keys equal COUNTRY_CODE and USERNAME; the password goes under passwd, and
        // ifencrypt is turned into a number, so true posts 1 and false posts 0.
        ZhApiParams apiParams = new ZhApiParams(API_TOURIST_BIND_USER, "1.0", countryCode);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("username", username);
        apiParams.putPostData("code", code);
        apiParams.putPostData("passwd", passwd);
        apiParams.putPostData("token", token);
        apiParams.putPostData("ifencrypt", ifencrypt ? 1 : 0);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     *  拉取用户资料信息更新
     */
    public void userInfoUpdate(ResultListener<PersonalBean> listener){
        ZhApiParams zhApiParams = new ZhApiParams(API_USER_INFO_UPDATE,"1.0");
        // Requires a session, unlike the code, token and guest login requests in this class, and
        // posts no fields.
        zhApiParams.setSessionRequire(true);
        asyncRequest(zhApiParams, PersonalBean.class, listener);
    }

    /**
     * 通过用户名获取 token
     */
    public void userNameTokenGet(String countryCode, String username, boolean idUid, String server, ResultListener<TokenBean> listener){
        // The boolean idUid is posted under the key isUid as given, with server under SERVER;
        // LoginBusiness.userNameTokenGet builds the same request.
        ZhApiParams zhApiParams = new ZhApiParams(API_USER_USERNAME_TOKEN_GET, "2.0", countryCode);
        zhApiParams.putPostData(COUNTRY_CODE, countryCode);
        zhApiParams.putPostData(USERNAME, username);
        zhApiParams.putPostData("isUid", idUid);
        zhApiParams.putPostData(SERVER, server);
        zhApiParams.setSessionRequire(false);
        asyncRequest(zhApiParams, TokenBean.class, listener);
    }
}
