package com.tuya.smart.login.base;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.loginapi.LoginUserService;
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
}
