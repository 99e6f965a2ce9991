/*
 * Holds the string route keys for the hybrid web screens: plain, PDF, no-title and browser.
 */
package com.tuya.smart.jsbridge;

public final class HyBridRouter {

    public static final String ACTIVITY_BASE_HY_WEB = "tuyaweb";
    public static final String ACTIVITY_BASE_HY_WEB_PDF = "tuyawebpdf";
    public static final String ACTIVITY_BASE_HY_NT_WEB = "tuyanotitleweb";

    public static final String ACTIVITY_BASE_HY_BROWSER = "hybrid_browser";
}
