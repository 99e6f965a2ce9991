package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ITuyaTwitterLogin {

    boolean supportTwitter(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Starts the Twitter login from the activity (called by the login-sdk social use case). */
    void twitterLogin(Activity activity, String countryCode);
}
