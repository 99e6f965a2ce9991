package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Google account linking started from the Google app.
 */
public abstract class GoogleFlipService extends MicroService {

    /** True when the screen was opened by Google linking that still waits for the login. */
    public abstract boolean checkIsFromGoogleButNotLogin(Activity activity);

    /** Asks whether the account can be linked to Google Home through a deep link. */
    public abstract void isSupportBindGoogleFlip(ITuyaGoogleFlipDpLink callback);
}
