/*
 * Builds session-bound requests to enter and leave a developer mode and passes each to the
 * inherited asyncRequest, which reports back through the caller's ResultListener.
 */
package com.tuya.smart.perosnal_about.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.perosnal_about.bean.DeveloperLoginOTA;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class DeveloperBusiness extends Business {
    public static final String API_DEVELOPER_LOGIN = "coli.aiot.developer.model.login";
    public static final String API_DEVELOPER_LOGOUT = "coli.aiot.developer.model.logout";

    /**
     * Posts the signed-in user's username with the given password; when getUser returns null,
     * neither field is added, yet the request is still sent.
     */
    public void developerLogin(String password, ResultListener<DeveloperLoginOTA> resultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_DEVELOPER_LOGIN,"1.0");
        zhApiParams.setSessionRequire(true);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            zhApiParams.putPostData("username",user.getUsername());
            zhApiParams.putPostData("password",password);
        }
        asyncRequest(zhApiParams, DeveloperLoginOTA.class,resultListener);
    }

    /**
     * Adds no post data; only the API name, version "1.0" and the session requirement go to
     * asyncRequest.
     */
    public void developerLogout(ResultListener<String> resultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_DEVELOPER_LOGOUT,"1.0");
        zhApiParams.setSessionRequire(true);
        asyncRequest(zhApiParams, String.class,resultListener);
    }
}
