/*
 * Holds the route name strings for the personal settings screens, one constant per screen, so
 * callers refer to a screen by constant instead of a literal.
 */
package com.tuya.com.personal_setting;

public class SettingRouter {
    /**
     * 设置页面
     */
    public static final String ACTIVITY_SETTING = "setting";
    public static final String ACTIVITY_PUSH_SETTING = "push_setting";
    public static final String ACTIVITY_PERSONAL_INFO = "personal_info";
    public static final String ACTIVITY_ABOUT = "about";
    public static final String ACTIVITY_MULTI_LANG_DEBUG = "multilingual_debug";
    public static final String ACTIVITY_LOGCAT = "logcat";
}
