/*
 * Route names for the gesture screens; the last four repeat GestureConstants' strings exactly, so
 * routes built from either class reach the same pages.
 */
package com.tuya.smart.personal_gesture_password;

public class GestureRouter {

    /**
     * 修改手势
     */
    public static final String ACTIVITY_CHANGE_GESTURE = "change_gesture";
    /**
     * 找回手势/重新设置
     */
    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";
    /**
     * 创建手势
     */
    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";
    /**
     * 校验手势
     */
    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";
    /**
     * 引导页面
     */
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";
}
