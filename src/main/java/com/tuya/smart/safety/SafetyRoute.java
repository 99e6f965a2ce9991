/*
 * Route names that the safety pages pass to UrlBuilder as page targets. Four of them (gesture
 * guide, check, create and reset) repeat values in SafetyRouteConstants.
 * ACTIVITY_CHANGE_PHONE_EMAIL is the target those jump methods use for the change page.
 */
package com.tuya.smart.safety;

public class SafetyRoute {

    public static final String ACTIVITY_ACCOUNT_AND_SAFETY = "account_and_safety";
    public static final String ACTIVITY_AREA_SELECT = "area_select";
    public static final String ACTIVITY_CHANGE_PHONE_EMAIL = "change_phone_email";
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";
    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";
    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";
    public static final String ACTIVITY_CHANGE_GESTURE = "change_gesture";
    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";
    public static final String ACTIVITY_ACCOUNT_VERTIFY = "account_vertify";
    public static final String ACTIVITY_LOG_OFF = "log_off";


    public SafetyRoute() {
    }


}
