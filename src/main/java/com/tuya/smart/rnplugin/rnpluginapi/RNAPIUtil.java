package com.tuya.smart.rnplugin.rnpluginapi;

public class RNAPIUtil {

    /** The React Native version the app's device panels run on. */
    public static final String APP_RN_VERSION = "0.63.4";

    public static String getAPPRNVersion() {
        return APP_RN_VERSION;
    }
}
