package com.tuya.smart.login.base;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;

/**
 * Opens the login screen when the user is logged out or the session is lost, and tells the app
 * about a logout.
 */
public class LoginEventServiceImpl extends AbsLoginEventService {

    @Override
    public void goLogin(Context context, Bundle bundle) {
        UrlBuilder builder = UrlRouter.makeBuilder(context, LoginRouter.ACTIVITY_LOGIN_REGISTER);
        if (bundle != null) {
            builder.putExtras(bundle);
        }
        UrlRouter.execute(builder);
    }

    /**
     * The session is gone: the app is told about the logout and every screen gives way to login.
     */
    @Override
    public void reLogin(Context context, boolean loginError) {
        onLogout(context);
        Bundle bundle = new Bundle();
        bundle.putString("killOther", "true");
        bundle.putBoolean("loginError", loginError);
        goLogin(context, bundle);
    }

    @Override
    public void onLogout(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        UrlRouter.sendEvent("global_user_event", bundle);
    }
}
