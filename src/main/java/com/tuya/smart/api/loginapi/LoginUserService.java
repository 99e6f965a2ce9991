package com.tuya.smart.api.loginapi;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The login module's view of the signed-in user.
 */
public abstract class LoginUserService extends MicroService {
    /** A try-out user who has not completed an account yet. */
    public abstract boolean isTemporaryUser();

    public abstract void gotoCompleteUserInfoViewController(Context context);

    public abstract void gotoLogoutTemporaryUser(Context context);
}
