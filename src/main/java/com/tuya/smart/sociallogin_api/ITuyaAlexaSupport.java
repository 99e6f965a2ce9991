package com.tuya.smart.sociallogin_api;

/** Whether the account can be linked to Alexa from the app (app-to-app account linking). */
public interface ITuyaAlexaSupport {
    void support(boolean support);
}
