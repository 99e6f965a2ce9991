package com.tuya.smart.perosnal_about;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds the app's route links ("syteNo://target") for the About screens.
 */
public class RouterConstants {

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }
}
