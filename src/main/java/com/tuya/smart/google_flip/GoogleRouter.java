package com.tuya.smart.google_flip;

/**
 * String constants naming the Google unbind and bind business entries.
 */
public final class GoogleRouter {

    public static final String ACTIVITY_GOOGLE_DP_LINK = "unbind_google"; //业务名称

    public static final String ACTIVITY_BING_GOOGLE = "bind_google"; //业务名称
}
