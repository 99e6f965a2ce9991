/*
 * Reports whether each push vendor's integration can be used: either its entry class loads by
 * name, or the app id string resource or manifest meta-data value that it needs is non-empty.
 * Every check goes through the application returned by MicroContext, which therefore has to be
 * available before any call.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

public class CheckPackageExistUtils {
    public static final String UMENG_APP = "com.tuya.smart.push.UmengApp";
    public static final String VIVO_APP = "com.tuya.smart.push.vivo.VivoApp";
    public static final String OPPO_APP = "com.tuya.smart.push.oppo.OppoApp";
    public static final String XG_APP = "com.tuya.push.xg.XGApp";
    public static final String FCM_APP = "com.tuya.smart.fcmpush.FcmApp";
    public static final String TUYA_PUSH_APP = "com.tuya.smart.push.tuya_push.TuyaPushAggregationApp";


    /**
     * Checks string resources; a resource defined as a blank string counts as empty.
     */
    public static boolean miAppIdEmpty() {
        return TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.mi_app_id));
    }

    public static boolean huaweiAppIdEmpty() {
        return TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.huawei_app_id));
    }

    public static boolean umengPackageExist() {
        return existClass(UMENG_APP);
    }

    public static boolean umengKeyEmpty() {
        return TextUtils.isEmpty(getMetaString("UMENG_APPKEY", MicroContext.getApplication()));
    }

    public static boolean senderIdEmpty() {
        return TextUtils.isEmpty(getMetaString("SENDER_ID", MicroContext.getApplication()));
    }

    /**
     * Reads the application's manifest meta-data. Bundle.getString returns null when the key is
     * absent or its value is not a string, for example a numeric value, and any exception such as
     * a missing meta-data bundle leaves the result as "". The isEmpty checks treat both outcomes
     * the same.
     */
    public static String getMetaString(String key, Context context) {
        String metaString = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            metaString = appInfo.metaData.getString(key);

        } catch (Exception e) {
            e.getMessage();
        }
        return metaString;
    }

    public static boolean vivoPackageExist() {
        return existClass(VIVO_APP);
    }

    public static boolean vivoKeyEmpty() {
        return TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
    }

    public static boolean oppoPackageExist() {
        return existClass(OPPO_APP);
    }

    public static boolean oppoKeyEmpty() {
        return TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
    }

    public static boolean xgPackageExist() {
        return existClass(XG_APP);
    }

    public static boolean xgKeyEmpty() {
        return TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
    }

    public static boolean tuyaPushPackageExist() {
        return existClass(TUYA_PUSH_APP);
    }

    public static boolean fcmPackageExist() {
        return existClass(FCM_APP);
    }

    /**
     * Class.forName also runs the class's static initializers when the class is found; only
     * ClassNotFoundException is caught, so other errors propagate to the caller.
     */
    public static boolean existClass(String className) {
        boolean isExist = false;
        try {
            Class clz = Class.forName(className);
            isExist = clz != null;
        } catch (ClassNotFoundException e) {
        }
        return isExist;
    }
}
