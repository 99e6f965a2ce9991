/*
 * Opens account and security pages through UrlRouter: the gesture-password guide, check, create
 * and reset pages, and the email and phone bind or change pages. It also builds scheme URIs by
 * hand. The jump methods return false only when they cannot start: a null context, no logged-in
 * user, or, for the phone, a phone code outside the country list. Otherwise they return true, even
 * when the change switch is off and no page opens. Gesture pages read the MODE_TYPE extra to
 * choose their flow. The fixed request codes 110, 120 and 140 let callers tell the results apart.
 */
package com.tuya.smart.safety;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.personal.R;
import com.tuya.smart.tuyatangramapi.TangramApiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 跳转
 */

public class SafetyRouteConstants {


    /**
     * Read once when the class loads, so HOST is the router scheme plus "://" and
     * getUri("log_off") gives that scheme followed by "://log_off".
     */
    public static final String SCHEME = UrlRouter.getScheme();
    public static final String HOST = SCHEME + "://";


    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    public static final String ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style";
    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";
    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";
    public static final String KEY_ISLOGIN = "islogin";
    public static final String KEY_IS_CHANGE_PHONE_TYPE = "is_change_phone_type";


    public static final String MODE_TYPE = "mode_type";
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";


    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";

    /**
     * Values sent under MODE_TYPE: check from checkSetGesturePasswordCheck, set from
     * createGesturePassword, reset from resetGesturePassword.
     */
    public static final String MODE_CHECK_PASSWORD = "1";
    public static final String MODE_SET_PASSWORD = "2";
    public static final String MODE_RESET_PASSWORD = "3";

    /**
     * open the gesture password guide page
     * @param context requester context
     * @return jumped or not
     */
    public static boolean goGuideGesturePassword(Activity context) {
        if (context == null) {
            return false;
        }
        UrlBuilder urlBuilder = new UrlBuilder(context, ACTIVITY_GESTURE_GUIDE);
        UrlRouter.execute(urlBuilder);
        return true;
    }

    /**
     * post to check user inputting old gesture password
     * @param context requester context
     * @param requestCode requestCode when startForResult
     * @return jumped or not
     */
    public static boolean checkSetGesturePasswordCheck(Context context, int requestCode){
        if (context == null) {
            return false;
        }
        UrlBuilder urlBuilder = new UrlBuilder(context, ACTIVITY_CHECK_SET_GESTURE);
        Bundle bundle = new Bundle();
        bundle.putString(MODE_TYPE, MODE_CHECK_PASSWORD);
        urlBuilder.putExtras(bundle);
        // The caller's request code is attached so that the caller can match the result this page
        // returns.
        urlBuilder.setRequestCode(requestCode);
        UrlRouter.execute(urlBuilder);
        return true;
    }

    /**
     * set new gesture password
     * @param context requester context
     * @param mode caller's mode
     * @return jumped or not
     */
    public static boolean createGesturePassword(Activity context, String mode){
        if (context == null) {
            return false;
        }
        mode.equals(ACTIVITY_GESTURE_GUIDE);

        UrlBuilder urlBuilder = new UrlBuilder(context, ACTIVITY_CREAT_GESTURE);
        Bundle bundle = new Bundle();
        bundle.putString(MODE_TYPE, MODE_SET_PASSWORD);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
        return true;
    }

    public static boolean resetGesturePassword(Activity context){
        if (context == null) {
            return false;
        }
        UrlBuilder urlBuilder = new UrlBuilder(context, ACTIVITY_RESET_GESTURE);
        Bundle bundle = new Bundle();
        bundle.putString(MODE_TYPE, MODE_RESET_PASSWORD);
        urlBuilder.putExtras(bundle);
        // Fixed request code 120; callers must check for this value when handling the reset
        // result.
        urlBuilder.setRequestCode(120);
        UrlRouter.execute(urlBuilder);
        return true;
    }



    public static String getUri(String action) {
        return getUri(HOST, action, null);
    }

    public static String getUri(String action, Map<String, String> params) {
        return getUri(HOST, action, params);
    }

    public static String getUri(String scheme, String action, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(scheme);
        builder.append(action);
        if (params != null && params.size() > 0) {
            builder.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append("&");
            }
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * 用户没设置邮箱时，直接跳到邮箱设置界面；
     * 用户设置了邮箱时，跳到更换界面。
     */
    public static boolean jumBindEmail(Activity mActivity) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return false;
        }
        // The switch is read up front but only matters when the user already has an email.
        boolean isOpenChange = isOpenChangeSwitch();
        if (TextUtils.isEmpty(user.getEmail())) {
            // Binding path: request code 110, and KEY_ISLOGIN false tells the page this is not a
            // login flow.
            UrlBuilder urlBuilder = new UrlBuilder(mActivity, ACTIVITY_BIND_EMAIL_STYLE1);
            Bundle bundle = new Bundle();
            bundle.putString("phoneOrEmailType", mActivity.getString(R.string.login_email));
            bundle.putBoolean(KEY_ISLOGIN, false);
            urlBuilder.putExtras(bundle);
            urlBuilder.setRequestCode(110);
            UrlRouter.execute(urlBuilder);
        } else {
            if (isOpenChange) {
                UrlBuilder urlBuilder = new UrlBuilder(mActivity, SafetyRoute.ACTIVITY_CHANGE_PHONE_EMAIL);
                Bundle bundle = new Bundle();
                bundle.putString("phoneOrEmailType", mActivity.getString(R.string.login_email));
                bundle.putBoolean(KEY_IS_CHANGE_PHONE_TYPE, false);
                bundle.putBoolean(KEY_ISLOGIN, true);
                urlBuilder.putExtras(bundle);
                // Change path uses request code 140. When the switch is off nothing opens, yet the
                // method still returns true.
                urlBuilder.setRequestCode(140);
                UrlRouter.execute(urlBuilder);
            }
        }
        return true;
    }


    /**
     * 用户没设置手机时，直接跳到设置手机号界面；
     * 用户设置了手机号时，跳到更换界面。
     */
    public static boolean jumpBindPhone(Activity mActivity) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return false;
        }
        boolean isOpenChange = isOpenChangeSwitch();
        // The phone code check comes before any jump, so users whose phone code is not configured
        // get false and no page.
        boolean isSupport = isInWhiteList(mActivity);
        if (!isSupport) {
            return false;
        }
        if (TextUtils.isEmpty(user.getMobile())) {
            // Unlike the email flow, the phone pages get no extras, only request codes 110 (bind)
            // and 140 (change).
            UrlBuilder urlBuilder = new UrlBuilder(mActivity, ACTIVITY_BIND_CELLPHONE_STYLE1);
            urlBuilder.setRequestCode(110);
            UrlRouter.execute(urlBuilder);
        } else {
            if (isOpenChange) {
                UrlBuilder urlBuilder = new UrlBuilder(mActivity, SafetyRoute.ACTIVITY_CHANGE_PHONE_EMAIL);
                urlBuilder.setRequestCode(140);
                UrlRouter.execute(urlBuilder);
            }
        }
        return true;
    }


    /**
     * 判断用户手机区号是否在国家配置列表中
     */
    public static boolean isInWhiteList(Context mActivity) {
        LoginCountryService loginCountryService = MicroContext
                .getServiceManager()
                .findServiceByInterface(LoginCountryService.class.getName());
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return false;
        }
        String curPhoneCode = user.getPhoneCode();
        String contries = "";
        if (loginCountryService != null) {
            contries = loginCountryService.getCountryConfig(mActivity);
        }
        if (!TextUtils.isEmpty(contries)) {
            String[] cou = contries.split(",");
            List<String> list = new ArrayList<String>(Arrays.asList(cou));
            if (list.contains(curPhoneCode)){
                return true;
            }
        }
        return false;
    }

    /**
     * 开关控制是否跳到更换界面
     */
    public static boolean isOpenChangeSwitch() {
        TangramApiService apiService = MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService.class.getName());
        if (apiService != null) {
            return apiService.path("LoginSDK:ChangeBindSwitch").valueBoolean("ChangeBindSwitch", true);
        }
        return true;
    }
}
