// Stand-in for the mimemex SDK's settings holder com.mimemex.iot.utils.ViotConstants (not in the first
// commit): the app key/secret and partner flag that ViotSDK.init sets, the cloud environment the HTTP
// clients pick their host by, and the cloud's public key (a setting, empty here).
package com.mimemex.iot.utils;

import com.mimemex.iot.bean.ENV;

public final class ViotConstants {
    public static String APP_KEY;
    public static String APP_SECRET_KEY;
    public static boolean IS_THIRD_MANUFACTURER;
    public static String CLOUD_PUBLIC_KEY = "";
    public static ENV HTTP_ENV = ENV.ENV_RELEASE;

    private ViotConstants() {
    }
}
