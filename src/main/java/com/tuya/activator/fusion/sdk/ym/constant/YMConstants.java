/*
 * Holds the "ym" channel id, the web-page action names and the preference keys used by the ym
 * authorization flow.
 */
package com.tuya.activator.fusion.sdk.ym.constant;

public interface YMConstants {

    /**
     * 渠道
     */
    String CHANNEL = "ym";


    /**
     * Matched against the action argument in YMJSInterface.postData.
     */
    String H5_ACTION_GET_ACCESS_TOKEN = "accessToken";
    String H5_ACTION_AUTHORIZED_NEXT = "AuthorizedNext";

    /**
     * 保存用户access_token的键
     */
    String SP_KEY_ACCESS_TOKEN = "ym_access_token";

    /**
     * 保存用户id的键
     */
    String SP_KEY_USER_ID = "ym_user_id";

}
