package com.tuya.com.personal_setting;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds the app's route links ("syteNo://target") for the setting screens.
 */
public class SettingRouterConstants {

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }
}
