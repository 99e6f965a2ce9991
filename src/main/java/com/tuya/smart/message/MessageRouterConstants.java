package com.tuya.smart.message;

import com.tuya.smart.api.router.UrlRouter;

/** Builds the app's route links ("syteNo://target") the message module opens. */
public class MessageRouterConstants {

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }
}
