package com.tuya.smart.login.base;

import android.content.Context;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The login module's view of the signed-in user: a guest of the experience mode (user type 2) is
 * a temporary user until the account is completed.
 */
public class LoginUserServiceImpl extends LoginUserService {

    public static final int USER_TYPE_GUEST = 2;

    @Override
    public boolean isTemporaryUser() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null && user.getUserType() == USER_TYPE_GUEST;
    }

    /** The guest completes the account (phone or e-mail and a password). */
    @Override
    public void gotoCompleteUserInfoViewController(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, LoginRouter.ACTIVITY_COMPLETE_USER_INFO));
    }

    /** The guest leaves the experience mode (or completes the account from there). */
    @Override
    public void gotoLogoutTemporaryUser(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, LoginRouter.ACTIVITY_EXIT_EXPERIENCE));
    }
}
