/*
 * Holds the intent keys, mode values and route names shared by the gesture-password screens, plus
 * helpers that open those screens through UrlRouter. The check helper routes to the check-set page
 * in mode "4". The two bind helpers read the current Tuya user and route to the matching bind page
 * only when its email or mobile is empty, with request code 110. They return true only when a
 * screen was opened.
 */
package com.tuya.smart.personal_gesture_password;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class GestureConstants {

    public static final String KEY_ISLOGIN = "islogin";

    /**
     * mode_type指定的模式类型
     */
    public static final String MODE_TYPE = "mode_type";
    /**
     * Values stored under MODE_TYPE; they are strings, so they go in with putString and must be
     * read back as strings.
     */
    public static final String MODE_CHECK_PASSWORD = "1";
    public static final String MODE_SET_PASSWORD = "2";
    public static final String MODE_RESET_PASSWORD = "3";
    public static final String MODE_LOGIN_PASSWORD = "4";

    /**
     * 找回手势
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
    /**
     * 绑定手机号码layout1
     */
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";

    /**
     * 绑定邮箱
     */
    public static final String ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style";

    /**
     * Request code for both bind routes below, so a result from the email page and one from the
     * phone page arrive with the same code.
     */
    public static final int REQUEST_BIND_PHONE = 110;


    /**
     * Returns false without routing when context is null; otherwise it routes to the check-set
     * page in login mode ("4") with the given request code and returns true.
     */
    public static boolean checkSetGesturePasswordCheck(Context context, int requestCode) {
        if (context == null) {
            return false;
        }
        UrlBuilder urlBuilder = new UrlBuilder(context, ACTIVITY_CHECK_SET_GESTURE);
        Bundle bundle = new Bundle();
        bundle.putString(MODE_TYPE, MODE_LOGIN_PASSWORD);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        UrlRouter.execute(urlBuilder);

        return true;
    }

    /**
     * 绑定邮箱的判断条件
     */
    public static boolean jumBindEmail(Activity context) {
        boolean isLogin = true;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) return false;

        // isLogin ends up true exactly when the user has a non-empty email; in that case nothing
        // is opened and false is returned.
        if (!TextUtils.isEmpty(user.getEmail())) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        if (!isLogin) {

            UrlBuilder mUrlBuilder = new UrlBuilder(context, GestureConstants.ACTIVITY_BIND_EMAIL_STYLE1);
            Bundle mBundle = new Bundle();
            mBundle.putString("phoneOrEmailType", context.getString(R.string.login_email));
            // Here isLogin is always false, so the bind page receives islogin=false.
            mBundle.putBoolean(GestureConstants.KEY_ISLOGIN, isLogin);
            mUrlBuilder.putExtras(mBundle);
            mUrlBuilder.setRequestCode(REQUEST_BIND_PHONE);
            UrlRouter.execute(mUrlBuilder);
            return true;
        }
        return false;
    }


    public static boolean jumpBindPhone(Activity context) {
        boolean isLogin = true;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // A missing user returns false, the same as a user who already has a mobile, so false
        // alone does not tell the caller which case happened.
        if (user == null) return false;

        if (!TextUtils.isEmpty(user.getMobile())) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        if (!isLogin) {

            UrlBuilder mUrlBuilder = new UrlBuilder(context, GestureConstants.ACTIVITY_BIND_CELLPHONE_STYLE1);
            mUrlBuilder.setRequestCode(REQUEST_BIND_PHONE);
            UrlRouter.execute(mUrlBuilder);
            return true;
        }
        return false;
    }
}
