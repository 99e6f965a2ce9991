package com.tuya.smart.google_flip.view;

/** The Google linking screen: the code to hand to Google, or why there is none. */
public interface IGoogleFlipAuthView {
    void getGoogleFlipAuthCodeSuccess(String authCode);

    void getGoogleFlipAuthCodeError(String errorCode, String errorMsg);
}
