package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ITuyaFacebookLogin {

    boolean supportFacebook(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Starts the Facebook login from the activity (called by the login-sdk social use case). */
    void facebookLogin(Activity activity, String countryCode);
}
