/*
 * Shared constants for the country feature: keys for the flag URL, country code, selected region
 * and personal switch, page type codes, and preference names for the common privacy and FAQ
 * config.
 */
package com.tuya.smart.login_country.global;

public final class Constants {
    public static final String FLAG_URL = "flag_url";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_SELECT_SERVER = "select_region_code";
    public static final String KEY_IS_PERSONAL_SWITCH = "isPersonalSwitch";

    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_SERVICE = 2;

    public static final String SP_COMMON_CONFIG_PRIVACY = "common_config_privacy";
    public static final String SP_COMMON_CONFIG_FAQ = "common_config_faq";
}
