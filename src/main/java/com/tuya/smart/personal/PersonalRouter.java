/*
 * Holds the string keys used to refer to screens and one fragment. Every member is a public static
 * final String, so each is a compile-time constant copied into the code that uses it, and changing
 * a value means rebuilding that code. All values here are distinct. Their spelling mixes
 * camelCase, snake_case and run-together suffixes, so a value must be copied exactly rather than
 * built from the constant's name.
 */
package com.tuya.smart.personal;

public final class PersonalRouter {


    /**
     * The only key with the FRAGMENT_ prefix. Every other key here starts with ACTIVITY_.
     */
    public static final String FRAGMENT_SMART_SCENE = "smartScene";

    /**
     * The value "experience" shares no word with the constant's name. It is also a different
     * string from "login_exit_experience" further down.
     */
    public static final String ACTIVITY_TASTE = "experience";

    /**
     * 注销账户
     */
    public static final String ACTIVITY_LOG_OFF = "log_off";

    /**
     * 消息中心
     */
    public static final String ACTIVITY_MESSAGE_CENTER = "messageCenter";

    /**
     * 添加反馈
     */
    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";

    /**
     * 退出体验场景
     */
    public static final String ACTIVITY_EXIT_EXPERIENCE = "login_exit_experience";

    /**
     * 消息详情
     */
    public static final String ACTIVITY_MESSAGE_DETAILS = "message_details";

    /**
     * 商城
     */
    public static final String ACTIVITY_STORE_MALL = "mall_user_center";

    /**
     * 设置
     */
    public static final String ACTIVITY_SETTING = "setting";


    /**
     * 帮助中心
     */
    public static final String ACTIVITY_HELP_CENTER = "helpCenter";

    /**
     * 关于
     */
    public static final String ACTIVITY_ABOUT = "about";





    /**
     * 地区选择
     */
    public static final String ACTIVITY_AREA_SELECT = "area_select";

    /**
     * 登录注册
     */
    public static final String ACTIVITY_LOGIN_REGISTER = "login_register";

    /**
     * 登录注册style1
     */
    public static final String ACTIVITY_LOGIN_REGISTER_STYLE1 = "login_registerstyle1";

    /**
     * 账户与安全
     */
    public static final String ACTIVITY_ACCOUNT_AND_SAFETY = "account_and_safety";

    /**
     * 个人信息
     */
    public static final String ACTIVITY_PERSONAL_INFO = "personal_info";


    /**
     * 手势
     */
    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";

    /**
     * One of five gesture keys. Four put the action first and end in "_gesture", as here.
     */
    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";

    public static final String ACTIVITY_CHANGE_GESTURE = "change_gesture";

    /**
     * The value keeps every word of the name, run together with underscores: "check_set_gesture".
     */
    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";
    /**
     * Unlike the other gesture keys, this value starts with "gesture" and puts the action after
     * it.
     */
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";

    /**
     * 扫描
     */
    public static final String ACTIVITY_SCAN = "scan";

    public static final String ACTIVITY_MATRIX_SCENE_LIST = "matrix_scene_list";

    public static final String ACTIVITY_FEEDBACK_LIST = "feedback_list";

    /**
     * Shares the "panel_" prefix with ACTIVITY_PANEL_RN and ACTIVITY_PANEL_DEBUG.
     */
    public static final String ACTIVITY_PANEL_H5 = "panel_h5";


    /**
     * "panel_rn" is a separate key from ACTIVITY_RN, whose value is just "rn".
     */
    public static final String ACTIVITY_PANEL_RN = "panel_rn";


    public static final String ACTIVITY_PANEL_DEBUG = "panel_debug";

    // 修改密码
    public static final String ACTIVITY_CHANGE_PASSWORD = "change_password";

    // 绑定手机
    public static final String ACTIVITY_BIND_CELLPHONE = "bind_cellphone";
    // 绑定手机
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";

    /**
     * The value is "bind_email_style". It does not follow the "bind_cellphonestyle1" spelling, so
     * look it up by its exact value.
     */
    public static final String ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style";

    // 绑定手机
    public static final String ACTIVITY_BIND_CELLPHONE_CHANGE = "bind_cellphone_change";

    /**
     * 国家选择
     */
    public static final String ACTIVITY_COUNTRY_LIST = "country_list";


    // 帮助/反馈
    public static final String ACTIVITY_HELP_AND_FEEDBACK = "helpAndFeedBack";


    /**
     * Written in camelCase, while the neighbouring ACTIVITY_FRIEND value is the plain word
     * "friend".
     */
    public static final String ACTIVITY_ADD_NEW_FRIEND = "addNewFriend";

    public static final String ACTIVITY_FRIEND = "friend";

    /**
     * 视频
     */
    public static final String ACTIVITY_VIDEO = "video_or_pic";

    /**
     * 选择时区
     */
    public static final String ACTIVITY_CHOOSE_TIMEZONE = "personal_choose_timezone";
    /**
     * 周边服务
     */
    public static final String ACTIVITY_MORE_SERVICE = "more_service";

    /**
     * 钱包
     */
    public static final String ACTIVITY_WALLET = "wallet";

    /**
     * 家庭管理
     */
    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";
    //家庭授权列表
    public static final String ACTIVITY_FAMILY_AUTHORIZE = "personal_family_authorize";

    /**
     * A snake_case value that matches the constant's name in lower case.
     */
    public static final String ACTIVITY_FIX_DEVICE_LIST = "fix_device_list";

    /**
     * 小区费用列表 ACTIVITY_COMMUNITY_COSTS
     */
    public static final String ACTIVITY_COMMUNITY_COSTS ="community_costs";

    /**
     * 订单列表
     */
    public static final String ACTIVITY_ORDER_LIST = "order_list";

    /**
     * 编辑分享
     */
    public static final String ACTIVITY_SHARE_EDIT = "activity_share_edit";

    /**
     * 成员添加分享
     */
    public static final String ACTIVITY_DEV_SHARED_MEMBER_ADD = "dev_shared_member_add";

    /**
     * 不支持分享帮助页
     */
    public static final String ACTIVITY_NOT_SHARE_SUPPORT_HELP = "not_share_support_help";

    /**
     * 编辑设备分享
     */
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";

    /**
     * 推送设置界面
     */
    public static final String ACTIVITY_PUSH_SETTING = "push_setting";

    /**
     * 创建组分享
     */
    public static final String ACTIVITY_GROUP_SHARE_EDIT = "group_share_edit";

    /**
     * H5页面
     */
    public static final String ACTIVITY_TUYA_WEB = "tuyaweb";

    /**
     * RN页面
     */
    public static final String ACTIVITY_RN = "rn";
}
