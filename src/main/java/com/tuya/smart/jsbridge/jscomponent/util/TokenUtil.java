/*
 * Keeps the web token and the time it was saved in the "hybrid_token" preferences file. saveToken
 * writes both values, and checkTokenValidated requires a non-empty token, then hands the time
 * elapsed since saving to WebContainerHelper.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.jsbridge.utils.WebContainerHelper;
import com.tuya.smart.sdk.TuyaSdk;

/** The web token and when it was got; it is valid until the configured expiry time has passed. */
public class TokenUtil {
    public static final String FILE = "hybrid_token";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TIME = "token_time";

    /**
     * A new accessor is made on each call from the SDK's application, so TuyaSdk must already hold
     * it.
     */
    private static SharedPreferencesUtil sp() {
        return new SharedPreferencesUtil(TuyaSdk.getApplication(), FILE);
    }

    public static void saveToken(String token) {
        SharedPreferencesUtil sp = sp();
        sp.putStringValue(KEY_TOKEN, token);
        // Every save restarts the expiry clock with the current time in milliseconds.
        sp.putLongValue(KEY_TIME, System.currentTimeMillis());
    }

    public static String getToken() {
        // Gives "" when no token was ever saved.
        return sp().getStringValue(KEY_TOKEN, "");
    }

    public static boolean checkTokenValidated() {
        SharedPreferencesUtil sp = sp();
        if (TextUtils.isEmpty(sp.getStringValue(KEY_TOKEN, ""))) {
            return false;
        }
        // The elapsed time is in milliseconds, e.g. a save 10 minutes ago gives 600000. A missing
        // save time reads as 0, which makes the elapsed time the whole current clock value.
        return WebContainerHelper.isTokenExpireTime(System.currentTimeMillis() - sp.getLongValue(KEY_TIME, 0));
    }

}
