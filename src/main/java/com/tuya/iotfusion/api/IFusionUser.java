/*
 * Contract for the signed-in user. It stores and reads that user and reports login state. It takes
 * notice of login success and logout, and uploads an avatar file with its result delivered through
 * callbacks.
 */
package com.tuya.iotfusion.api;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;

import java.io.File;

public interface IFusionUser {
    boolean saveUser(FusionUser fusionUser);

    FusionUser getUser();


    void uploadUserAvatar(File photoFile, IBooleanCallback callback);

    boolean isLogin();

    void loginSuccess(FusionUser fusionUser);

    void logout(ILogoutCallback callback);
}
