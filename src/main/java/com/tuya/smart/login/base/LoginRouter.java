/*
 * Holds string keys that name login screens, routes and one action, all as public constants for
 * building navigation targets and extras. The ACTIVITY_, ROUTE_ and ACTION_ prefixes group the
 * keys by the kind of target they name.
 */
package com.tuya.smart.login.base;

public final class LoginRouter {

    public static final String ACTIVITY_BIND_CELLPHONE = "bind_cellphone";

    public static final String ACTIVITY_BIND_CELLPHONE_CHANGE = "bind_cellphone_change";

    public static final String ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style";

    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";

    public static final String ACTIVITY_ACCOUNT_CONFIRM = "account_confirm";

    public static final String ROUTE_USER_PROTOCALPAGE = "userProtocalPage";

    public static final String ROUTE_CANCELLATION_TIPS_PAGE = "cancellationTips";

    public static final String ACTIVITY_CHANGE_PASSWORD = "change_password";

    public static final String ACTIVITY_CHANGE_PHONE_EMAIL = "change_phone_email";

    public static final String ROUTE_PRIVACYPAGE = "privacyPage";

    public static final String ROUTE_RESET_TO_LOGIN = "resetToLogin";

    public static final String ROUTE_RESET_TO_HOME = "resetToHome";

    public static final String ACTIVITY_LOGIN_REGISTER = "login_register";

    public static final String ACTIVITY_LOGIN_REGISTER_STYLE1 = "login_registerstyle1";

    public static final String ROUTE_NOT_RECEIVE_CODE_PAGE = "notReceiveCodepage";

    public static final String ACTIVITY_COUNTRY_LIST = "country_list";

    public static final String ACTIVITY_COMPLETE_USER_INFO = "complete_user_information";

    /**
     * Sent as the action extra to the familyAction route when the home list comes back empty after
     * login.
     */
    public static final String ACTION_NO_FAMILY = "no_family";

    public static final String ACTIVITY_AREA_SELECT = "area_select";

    public static final String ACTIVITY_ADD_FAMILY = "add_family";

    public static final String ACTIVITY_EXIT_EXPERIENCE = "login_exit_experience";

    public static final String ACTIVITY_SOCIAL = "social";

    public static final String ACTIVITY_CODE_LOGIN = "code_login";

}
