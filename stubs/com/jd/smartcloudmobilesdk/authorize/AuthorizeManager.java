// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.authorize.AuthorizeManager (not served by any registry).
// authorize(): the JD account signed in on the phone allows the app, and JD's cloud (standin.partner.PartnerCloud) answers with
// a one-time code for the app's signed-in user, delivered on the main thread; the registered token is kept.
package com.jd.smartcloudmobilesdk.authorize;

import android.os.Handler;
import android.os.Looper;

import standin.cloud.Store;
import standin.partner.PartnerCloud;

public final class AuthorizeManager {
    private static final AuthorizeManager INSTANCE = new AuthorizeManager();
    private static String sAccessToken;

    private AuthorizeManager() {
    }

    public static AuthorizeManager getInstance() {
        return INSTANCE;
    }

    public static void registerAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    public void authorize(String appKey, String redirectUri, final String state, final AuthorizeCallback callback) {
        final String code = PartnerCloud.authorize("jd", Store.get().sessionUid());
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(code, state));
    }
}
