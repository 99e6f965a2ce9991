package com.syteno.stencil.app;

/**
 * UI switches of the UI SDK; isBackgroundToastDisabled() forces the "app keeps running" toast off. This build has no UI
 * SDK switches set.
 */
public class AppUiSdkConfig {

    public static boolean isBackgroundToastDisabled() {
        return false;
    }
}
