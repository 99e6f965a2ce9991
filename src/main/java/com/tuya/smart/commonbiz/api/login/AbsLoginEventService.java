package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * Opens the login screen and handles the end of a session.
 */
public abstract class AbsLoginEventService extends MicroService {

    public abstract void goLogin(Context context, Bundle bundle);

    public abstract void reLogin(Context context, boolean loginError);

    public abstract void onLogout(Context context);
}
