/*
 * Builds ZhApiParams requests and sends them with Business.asyncRequest, and the typed results
 * come back through the given listener. SMS login takes two steps: getPhoneCode sends a code to
 * the mobile number, and phoneCodeLogin sends that number and the received code and gets back a
 * FusionUser. Both run without a session. getPersonalizedAndDataAnalysisStatus needs a session and
 * the user's uid, so it belongs after login.
 */
package com.tuya.smart.login.base.business;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.splash.bean.PersonalizedAndDataAnalysisBean;

/**
 * Requests of the SMS-code login: send a login code to a phone number, log in with it.
 */
public class LoginCodeBusiness extends Business {

    /**
     * Reuses LoginBusiness's name so both classes request the same API.
     */
    public static final String API_LOGIN_CODE_GET = LoginBusiness.API_LOGIN_CODE_GET;

    public static final String API_LOGIN_WITH_CODE = "coli.aiot.user.mobile.code.login";

    public void getPhoneCode(String countryCode, String mobile, ResultListener<String> listener) {
        // The country code goes both into the params constructor and into the post body.
        ZhApiParams apiParams = new ZhApiParams(API_LOGIN_CODE_GET, "1.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(LoginBusiness.COUNTRY_CODE, countryCode);
        apiParams.putPostData(LoginBusiness.USERNAME, mobile);
        // The code type is always 9 for this request.
        apiParams.putPostData(LoginBusiness.CODE_TYPE, 9);
        asyncRequest(apiParams, String.class, listener);
    }

    public void phoneCodeLogin(String countryCode, String mobile, String code, ResultListener<FusionUser> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_LOGIN_WITH_CODE, "1.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(LoginBusiness.COUNTRY_CODE, countryCode);
        // The number is posted under the literal key "mobile" here, while getPhoneCode uses
        // LoginBusiness.USERNAME.
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData(LoginBusiness.CODE, code);
        asyncRequest(apiParams, FusionUser.class, listener);
    }

    public void getPersonalizedAndDataAnalysisStatus(FusionUser user,
                                                     ResultListener<PersonalizedAndDataAnalysisBean> listener) {
        // Unlike the two requests above, no country code is given and a session is required.
        ZhApiParams apiParams = new ZhApiParams(LoginBusiness.API_SETTING_STATUS_GET, "1.0");
        apiParams.setSessionRequire(true);
        // The user must not be null, since its uid is read here.
        apiParams.putPostData("uid", user.getUid());
        asyncRequest(apiParams, PersonalizedAndDataAnalysisBean.class, listener);
    }
}
