package com.tuya.social.amazon.view;

/** The Alexa authorisation screen: where to send the user back to, or why not. */
public interface IAmazonAlexaAuthView {
    void onAmazonAlexaAuthSuc(String responseUri);

    void onAmazonAlexaAuthErr(String errorCode, String errorMsg);
}
