/*
 * Starts the third-party IoT SDK with an app key and secret read from the app's manifest
 * meta-data, and registers the shared YMListenersManager as its listener. It also stores a
 * logged-in user on that SDK.
 */
package com.tuya.activator.fusion.sdk.ym;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tuya.activator.fusion.sdk.ym.listener.YMListenersManager;
import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.MimemexUser;

public class YMSdk {

    public static void init(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest declares no meta-data, metaData is null, and the resulting exception
            // is caught below before init is reached.
            String appKey = appInfo.metaData.getString("YM_APP_KEY");
            String appSecret = appInfo.metaData.getString("YM_APP_SECRET");
            // The listener is added first, so it is registered before initialisation starts.
            ViotSDK.getInstance().addListener(YMListenersManager.getInstance());
            ViotSDK.getInstance().init(context, appKey, appSecret, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same SDK user save that the JS interfaces do after a successful token exchange.
     */
    public static void saveUser(String accessToken, String openId) {
        MimemexUser user = new MimemexUser(accessToken, openId);
        ViotSDK.getInstance().saveMimemexUser(user);
    }

    public static YMListenersManager getYMListenersManager() {
        return YMListenersManager.getInstance();
    }
}
