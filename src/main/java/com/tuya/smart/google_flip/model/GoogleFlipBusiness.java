/*
 * Issues three session-bound asynchronous API calls for Google account linking: bind status,
 * authorization code, and link/support info. Each method builds ApiParams with its API name and
 * version "1.0" and marks the session as required. The request runs through the inherited
 * asyncRequest. The response is parsed into the given bean class and delivered to the caller's
 * listener. The status and code requests also post skillType "direct_action".
 */
package com.tuya.smart.google_flip.model;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthResultBean;
import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

public class GoogleFlipBusiness extends Business {
    public static final String API_GOOGLE_FLIP_GET_BIND_STATUS = "tuya.proxy.bind.status.check";
    public static final String API_GOOGLE_FLIP_GET_CODE = "tuya.proxy.authorization.code.generate";
    public static final String API_GOOGLE_FILP_LINK = "tuya.proxy.login.link.getGoogleLinkInfo";

    public void getGoogleFlipBindStatus(ResultListener<GoogleFlipAuthResultBean> listener) {
        // Requires a logged-in session; the skillType selects which linking kind the server
        // checks.
        TuyaApiParams googleFlipBindStatus = new ApiParams(API_GOOGLE_FLIP_GET_BIND_STATUS, "1.0");
        googleFlipBindStatus.setSessionRequire(true);
        googleFlipBindStatus.putPostData("skillType", "direct_action");
        asyncRequest(googleFlipBindStatus,GoogleFlipAuthResultBean.class,listener);
    }

    public void getGoogleFlipCode(ResultListener<GoogleFlipAuthCodeBean> listener) {
        // Same parameters as the status check, but against the code-generation API and parsed as
        // an auth-code bean.
        TuyaApiParams googleFlipBindStatus = new ApiParams(API_GOOGLE_FLIP_GET_CODE, "1.0");
        googleFlipBindStatus.setSessionRequire(true);
        googleFlipBindStatus.putPostData("skillType", "direct_action");
        asyncRequest(googleFlipBindStatus,GoogleFlipAuthCodeBean.class,listener);
    }

    public void getIsSupportBindGoogleFlip(ResultListener<GoogleDpLinkBean> listener) {
        // Sends no post data; only the session identifies the user.
        TuyaApiParams param = new ApiParams(API_GOOGLE_FILP_LINK, "1.0");
        param.setSessionRequire(true);
        asyncRequest(param,GoogleDpLinkBean.class,listener);
    }

}
