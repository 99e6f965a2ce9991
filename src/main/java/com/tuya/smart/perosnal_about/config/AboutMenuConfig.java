/*
 * Holds the string keys that tag the about-screen menu items and two preference keys. Its two
 * readers return the stored privacy and service-agreement addresses from preferences and share one
 * rule: a missing or empty value comes back as an empty string, never null.
 */
package com.tuya.smart.perosnal_about.config;

import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public final class AboutMenuConfig {

    public static final String MENU_TAG_LOG = "upload_log";
    public static final String MENU_TAG_OPNE = "open";

    public static final String ABOUT_MENU_ITEM_VERSION = "version";
    public static final String ABOUT_MENU_ITEM_TARGET_WEBSITE = "https://www.tuya.com";
    public static final String ABOUT_MENU_ITEM_CHECK_VERSION = "checkVersion";
    public static final String ABOUT_MENU_ITEM_HEALTH_CLEAR = "healthClear";
    public static final String ABOUT_MENU_ITEM_RESET_GATEWAY = "resetGateway";
    public static final String ABOUT_MENU_ITEM_PRIVACY_MANAGER = "privacyManager";
    public static final String ABOUT_MENU_ITEM_PRIVACY_SETTINGS = "privacySettings";
    public static final String ABOUT_MENU_ITEM_RATE = "rate";
    public static final String ABOUT_MENU_DEVELOPER_MODE = "developerMode";

    public static final String COMMON_CONFIG_PRIVACY = "common_config_privacy";
    public static final String COMMON_CONFIG_SERVICEAGREEMENT = "common_config_serviceagreement";

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing preference and an empty stored
     * value both yield "", and callers need no null check.
     */
    public static String getPrivateHtml() {
        String privacy_url = PreferencesUtil.getString(COMMON_CONFIG_PRIVACY);
        if (TextUtils.isEmpty(privacy_url)){
            return "";
        }
        return privacy_url;
    }

    /**
     * Follows the same rule as getPrivateHtml for the service-agreement key: a null or empty
     * stored value yields "".
     */
    public static String getServiceAgreement() {
        String serviceAgreement_url = PreferencesUtil.getString(COMMON_CONFIG_SERVICEAGREEMENT);
        if (TextUtils.isEmpty(serviceAgreement_url)){
            return "";
        }
        return serviceAgreement_url;
    }


}
