/*
 * Holds the "lvmi" channel id, the web-page action names and the preference keys used by the lvmi
 * authorization flow.
 */
package com.tuya.activator.fusion.sdk.lvmi.constant;

public interface LvmiConstants {

    /**
     * 渠道
     */
    String CHANNEL = "lvmi";


    /**
     * Compared against the action argument in LvmiJSInterface.postData.
     */
    String H5_ACTION_GET_ACCESS_TOKEN = "accessToken";
    String H5_ACTION_AUTHORIZED_NEXT = "AuthorizedNext";

    /**
     * 保存用户access_token的键
     */
    String SP_KEY_ACCESS_TOKEN = "lvmi_access_token";

    /**
     * 保存用户id的键
     */
    String SP_KEY_USER_ID = "lvmi_user_id";

}
