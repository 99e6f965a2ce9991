/*
 * Holds the string keys that tag personal-menu entries, menu types and icon names, plus two
 * readers for agreement texts kept in preferences. The constants are plain strings, so some of
 * them share a value and cannot be told apart by value. getServiceAgreement and getPrivateHtml
 * each read one stored common-config value and turn a missing or empty value into the empty
 * string.
 */
package com.tuya.smart.personal.base.config;

import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public final class MenuConfig {

    /**
     * Holds the same string as ICON_VERIFY, so the two constants are interchangeable by value.
     */
    public static final String MENU_ICON_KEY_BIND_PHONE = "personal_me_verify";
    public static final String MENU_TAG_OPNE = "open";
    public final static String TAG = "MenuUtils";
    public final static String SERVICE_AGREEMENT = "service_agreement";

    //元数据配置的常量
    public static final String MENU_TAG_TYPE_HELP = "help";
    public static final String MENU_TAG_TYPE_FAMILY = "family";
    public static final String MENU_TAG_TYPE_EXIT = "exit";
    public static final String MENU_TAG_TYPE_SETTING = "setting";
    public static final String MENU_TAG_TYPE_MALL = "mall";
    public static final String MENU_TAG_TYPE_AVATAR = "avatar";
    public static final String MENU_TAG_TYPE_EMPTY = "empty";
    public static final String MENU_TAG_TYPE_WATCH = "watch";
    /**
     * Equal in value to MENU_TAG_SCAN; both are the string scan.
     */
    public static final String MENU_TAG_TYPE_SCAN = "scan";
    public static final String MENU_TAG_TYPE_MESSAGE = "message";
    public static final String MENU_TAG_MESSAGE_CENTER = "message_center";
    public static final String MENU_TAG_TYPE_MORE_SERVICE = "moreService";
    public static final String MENU_TAG_TYPE_THIRD_SERVICE = "thirdService";
    public static final String MENU_TAG_HELP_CENTER = "help_center";
    /**
     * Uses the underscore form more_service, while MENU_TAG_TYPE_MORE_SERVICE uses the camel-case
     * moreService, so the two never compare equal.
     */
    public static final String MENU_TSG_MORE_SERVICE = "more_service";
    public static final String MENU_TAG_SCAN = "scan";
    public static final String MENU_TAG_MYSCENE = "myscene";


    public static final String MENU_TAG_LOG = "upload_log";

    public static final String MENU_TAG_NICK_NAME = "nick_name";
    public static final String MENU_TAG_ADD_TASK = "add_task";
    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";
    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";

    //画面常量

    public static final String ICON_CAMERA_INVERT = "ty_camera_invert";
    public static final String ICON_CAMERA_MONITOR_QUALITY = "ty_camera_monitor_quality";
    public static final String ICON_CAMERA_SERIAL = "ty_camera_serial";
    public static final String ICON_CAMERA_DEV_NICK = "ty_camera_dev_nick";
    public static final String ICON_CAMERA_FORMART_SD = "ty_camera_formart";
    public static final String ICON_CAMERA_VERSION = "ty_camera_version";
    public static final String ICON_CAMERA_USERNAME = "ty_camera_username";

    public static final String ICON_VERIFY = "personal_me_verify";
    public static final String ICON_FEEDBACK = "ty_feedback_icon";
    public static final String ICON_HELP = "ty_about_help";
    public static final String ICON_ABOUT = "ty_about_icon";
    public static final String ICON_TASTE = "personal_me_heart";
    public static final String MENU_TASTE = "taste";
    public static final String ICON_ECHO = "ty_me_ico";

    public static final String ICON_MY_SCENE = "ty_myscene_icon";
    public static final String ICON_MESSAGE = "personal_icon_big_message";
    public static final String ABOUT_MENU_ITEM_RATE = "rate";
    /**
     * A fixed website address kept among the about-menu item keys rather than a tag.
     */
    public static final String ABOUT_MENU_ITEM_TARGET_WEBSITE = "https://www.vendor.example";
    public static final String ABOUT_MENU_ITEM_VERSION = "version";
    public static final String ABOUT_MENU_ITEM_CHECK_VERSION = "checkVersion";
    public static final String ICON_ADD_TASK = "personal_task_add";
    public static final String ICON_ADD_SHARE = "personal_icon_big_family";
    public static final String ICON_SCAN = "personal_icon_big_scan";
    public static final String ICON_HELP_CENTER = "personal_icon_big_help_center";
    public static final int SCAN_SUPPORT_INDEX = 2;

    public static String getServiceAgreement() {
        // Reads the common_config_serviceagreement key. TextUtils.isEmpty treats both null and the
        // empty string as empty, so this method returns the empty string in those cases and never
        // returns null.
        String serviceAgreement = PreferencesUtil.getString("common_config_serviceagreement");
        if (TextUtils.isEmpty(serviceAgreement)) return "";
        return serviceAgreement;
    }

    public static String getPrivateHtml() {
        // Same pattern with the common_config_privacy key: a null or empty stored value comes back
        // as the empty string.
        String privacy = PreferencesUtil.getString("common_config_privacy");
        if (TextUtils.isEmpty(privacy)) return "";
        return privacy;
    }
}
