// Stand-in for the cloud SDK's entry com.tuya.smart.sdk.TuyaSdk (not in the first commit): keeps the app
// key, secret and ttid; the cloud it talks to is the in-process standin.cloud.Cloud.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.IApiUrlProvider;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import standin.cloud.EventBus;

public class TuyaSdk extends TuyaBaseSdk {
    private static String rnVersion;

    public static void init(Application app, String appKey, String appSecret, String ttid, String rnVersion,
                            IApiUrlProvider provider) {
        TuyaSmartSdk.init(app);
        TuyaSmartNetWork.init(appKey, appSecret, ttid, provider);
        TuyaSdk.rnVersion = rnVersion;
    }

    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return TuyaSmartSdk.getEventBus();
    }

    /** Whether the signed-in account belongs to a region outside mainland China. */
    public static boolean isForeginAccount() {
        com.alibaba.fastjson.JSONObject user = standin.cloud.Store.get().sessionUser();
        return user != null && user.getString("phoneCode") != null && !"86".equals(user.getString("phoneCode"));
    }

    private static String sLatitude = "";
    private static String sLongitude = "";

    /** The phone's last location fix, as the location manager reported it. */
    public static void setLatAndLong(String latitude, String longitude) {
        sLatitude = latitude;
        sLongitude = longitude;
    }

    public static String getLatitude() {
        return sLatitude;
    }

    public static String getLongitude() {
        return sLongitude;
    }
}
