/*
 * Builds a JSON object with a single field that tells whether the signed-in user has the temporary
 * user type, 8.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class UserInfoUtil {
    public static final int TYPE_TEMPORARY_USER = 8;

    //临时用户
    public static JSONObject genTemporaryUser() {
        final JSONObject data = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // A missing user counts as not temporary, so the field is false.
        if (user != null && user.getUserType() == TYPE_TEMPORARY_USER) {
            data.put("temporaryUser", true);
        } else {
            data.put("temporaryUser", false);
        }
        return data;
    }
}
