package com.tuya.social.amazon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.tangram.api.TuyaConfig;

public class AlexaAppUtil {

    public static final String       ALEXA_PACKAGE_NAME               = "com.amazon.dee.app";
    public static final String       ALEXA_APP_TARGET_ACTIVITY_NAME   = "com.amazon.dee.app.ui.main" +
            ".MainActivity";
    // Alexa app login via App-to-App(app links) feature is supported from specific minimum version
    // code which is controlled by config in tangram.
    public static final long         REQUIRED_MINIMUM_VERSION_CODE    = 866607211;
    public static final String       TAG                              = "AlexaAppUtil";
    public static final String       TANGRAM_GROUP_AMAZON_LOGIN       = "amazonLogin";
    public static final String       TANGRAM_CONFIG_NAME_ALEXA_APP_LINKS = "alexaAppLinks";
    /**
     * Resolves to "amazonLogin:alexaAppLinks". Both config readers below look up their keys under
     * this path.
     */
    public static final String       TANGRAM_PATH                     = TANGRAM_GROUP_AMAZON_LOGIN +
            ":" + TANGRAM_CONFIG_NAME_ALEXA_APP_LINKS;
    public static final String       CONFIG_TOGGLE_IS_ALEXA_SUPPORT_APP_LINKS = "isAlexaSupportAppLinks";
    public static final String       CONFIG_APP_LINKS_MIN_VC          = "appLinksMinimumVersionCode";

    /**
     * Check if Alexa app is installed.
     * @param context
     * @return true only if received package info from Alexa app
     */
    public static boolean doesAlexaAppSupportAppToApp(Context context) {
        boolean result = false;
        // A missing package throws NameNotFoundException, which is caught below and leaves result
        // false.
        try {
            // Flags 0 asks for no extra package details. This only tests that the package is
            // installed and does not compare its version code.
            PackageInfo info = context.getPackageManager().getPackageInfo(ALEXA_PACKAGE_NAME, 0);
            if (info != null) result = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return result;
    }


    /**
     * @return the minimum Alexa app version code read from the tangram config,
     * or {@link #REQUIRED_MINIMUM_VERSION_CODE} when it is not configured.
     */
    @Deprecated
    public static long alexaAppLinksMinVersionCode() {
        return TuyaConfig.path(TANGRAM_PATH).valueLong(CONFIG_APP_LINKS_MIN_VC, REQUIRED_MINIMUM_VERSION_CODE);
    }

    /**
     * @return the app links toggle read from the tangram config, false when it is not configured.
     */
    @Deprecated
    public static boolean isAlexaSupportAppLinksToggle() {
        return TuyaConfig.path(TANGRAM_PATH).valueBoolean(CONFIG_TOGGLE_IS_ALEXA_SUPPORT_APP_LINKS, false);
    }
}
