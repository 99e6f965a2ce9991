package com.tuya.smart.personal;

import android.app.Activity;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds the app's route links ("syteNo://target") for the personal screens.
 */
public class RouterConstants {

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }

    public static void goSetting(Activity activity) {
        UrlRouter.execute(activity, getUri(PersonalRouter.ACTIVITY_SETTING));
    }
}
