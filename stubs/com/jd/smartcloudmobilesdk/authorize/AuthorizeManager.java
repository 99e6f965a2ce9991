// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.authorize.AuthorizeManager (not served by any registry).
// There is no JD account here: authorize() never answers, and the registered token is only kept.
package com.jd.smartcloudmobilesdk.authorize;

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

    public void authorize(String appKey, String redirectUri, String state, AuthorizeCallback callback) {
    }
}
