/*
 * Holds API names for message, common-config and MFA calls, and sends the user's MFA setting as a
 * session-bound request.
 */
package com.tuya.smart.safety.base.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class PersonalBusiness extends Business {

    public static final String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";
    public static final String API_MESSAGE_LIST = "tuya.m.msg.list";
    public static final String API_MESSAGE_HAS_READ = "tuya.m.msg.read.batch";
    public static final String API_MESSAGE_DELETE = "tuya.m.msg.remove";
    public static final String API_MESSAGE_NEW = "tuya.m.msg.new";
    public static final String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";
    public static final String API_MESSAGE_HAS_READ_ALL = "tuya.m.msg.read.all";
    public static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";

    /**
     * mfaOn goes into the POST body under the same key, using API version 1.0 with a session
     * required, and the listener gets the Boolean result asynchronously.
     */
    public void mfaUserSetting(Business.ResultListener<Boolean> listener, Integer mfaOn){
        TuyaApiParams params = new ZhApiParams(API_SETTING_USER_MFA, "1.0");
        params.setSessionRequire(true);
        params.putPostData("mfaOn", mfaOn);
        asyncRequestBoolean(params, listener);
    }


}
