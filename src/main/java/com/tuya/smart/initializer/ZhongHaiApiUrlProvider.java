/*
 * Chooses the API URL for the SDK from the configured app id and, once a user exists, from that
 * user's domain.
 */
package com.tuya.smart.initializer;

import android.content.Context;

import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class ZhongHaiApiUrlProvider extends ApiUrlProvider {

    public static final String TAG = "ZhongHaiApiUrlProvider";

    /**
     * Each URL pairs with the app id constant of the same suffix in both lookups.
     */
    public static final String url = "https://smarthome-api.vendor.example/api.json";
    public static final String urlTest = "https://smarthome-api-test.vendor.example/api.json";
    public static final String urlUat = "https://smarthome-api-uat.vendor.example/api.json";
    public static final String urlDev = "http://smarthome-api-dev.vendor.example/api.json";

    public static final String appid = "APP_ID_PLACEHOLDER";
    public static final String appidTest = "APP_ID_TEST_PLACEHOLDER";
    public static final String appidUat = "APP_ID_UAT_PLACEHOLDER";
    public static final String appidDev = "APP_ID_DEV_PLACEHOLDER";

    public ZhongHaiApiUrlProvider(Context context) {
        super(context);
    }

    @Override
    public String getApiUrl() {
        // Starts from the test URL, so an app id that matches none of the four constants stays on
        // it. mAppId must be non-null, because equals is called on it.
        String apiUrl = urlTest;
        if (TuyaSmartNetWork.mAppId.equals(appid)) {
            apiUrl = url;
        } else if (TuyaSmartNetWork.mAppId.equals(appidDev)) {
            apiUrl = urlDev;
        } else if (TuyaSmartNetWork.mAppId.equals(appidTest)) {
            apiUrl = urlTest;
        } else if (TuyaSmartNetWork.mAppId.equals(appidUat)) {
            apiUrl = urlUat;
        }

        // A logged-in user overrides the app-id choice: the URL becomes the domain's mobile API
        // URL plus /api.json, or getOldApiUrl() when the user has no domain.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            Domain domain = user.getDomain();
            if (domain != null) {
                apiUrl = domain.getMobileApiUrl() + "/api.json";
            } else {
                apiUrl = getOldApiUrl();
            }
        }

        return apiUrl;
    }

    @Override
    public String getApiUrlByCountryCode(String countryCode) {
        if (TuyaSmartNetWork.mAppId.equals(appid)) {
            return url;
        } else if (TuyaSmartNetWork.mAppId.equals(appidDev)) {
            return urlDev;
        } else if (TuyaSmartNetWork.mAppId.equals(appidTest)) {
            return urlTest;
        } else if (TuyaSmartNetWork.mAppId.equals(appidUat)) {
            return urlUat;
        } else {
            return urlTest;
        }
    }

}
