/*
 * Finishes a login by initialising the SDKs, fetching the server's privacy version and then
 * running the login-success action. The fetch success callback stores the version for the current
 * fusion user; afterCheck runs on success and failure alike.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;

import com.tuya.iotfusion.api.IFusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.action.LoginActionBusiness;
import com.tuya.smart.login.base.init.SdkInitializer;
import com.tuya.smart.splash.business.SplashBusiness;

import unnamed.KeyValueCache;

public final class LoginHomeHelper {

    public static void login(final Context context) {
        // Initialisation runs before the privacy request so the request has the SDKs ready.
        SdkInitializer.initAll(MicroContext.getApplication());
        SplashBusiness splashBusiness = new SplashBusiness();
        splashBusiness.getPrivacyVersion(new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Integer integer, String s) {
                afterCheck(context);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Integer serverVersion, String s) {
                // A version of 0 is not cached. Any other value is stored under a key that ends
                // with the current user id, so each user keeps a separate entry.
                if (serverVersion != 0) {
                    KeyValueCache.put("login_privacy" + getFusionUserId(), serverVersion);
                }
                afterCheck(context);
            }
        });
    }

    public static void afterCheck(Context context) {
        LoginActionBusiness action = new LoginActionBusiness();
        action.loginSuccess(context);
    }

    /**
     * Falls back to "" when either the user instance or its user is absent.
     */
    public static String getFusionUserId() {
        IFusionUser userInstance = FusionSdk.getUserInstance();
        if (userInstance != null && userInstance.getUser() != null) {
            return userInstance.getUser().getUid();
        }
        return "";
    }

}
