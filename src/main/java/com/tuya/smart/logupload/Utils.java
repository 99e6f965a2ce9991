/*
 * Static helpers for log upload. They build a Feedback record from text with a seconds timestamp
 * and the user's contact, and collect build and version metadata from the Context. They also log
 * the current SDK user in or out of DotDog. Each user-dependent helper reads TuyaHomeSdk's user
 * instance afresh and skips its work, or returns an empty contact, when there is no user.
 */
package com.tuya.smart.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.loguploader.init.DotDog;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class Utils {
    public static String getContact() {
        if (null != TuyaHomeSdk.getUserInstance().getUser()) {
            String mobile = TuyaHomeSdk.getUserInstance().getUser().getMobile();
            // Mobile is preferred; the email is returned only when the mobile is null or empty.
            if (TextUtils.isEmpty(mobile)) {
                return TuyaHomeSdk.getUserInstance().getUser().getEmail();
            }
            return mobile;
        }
        return "";
    }

    public static Feedback contentToFeedback(String content) {
        Feedback feedback = new Feedback();
        feedback.content = content;
        // occurTime is in whole seconds: a clock reading of 12345 ms gives 12, with the remainder
        // truncated.
        feedback.occurTime = System.currentTimeMillis() / 1000;
        feedback.contact = getContact();
        return feedback;
    }

    public static JSONObject getExtra(Context context) {
        JSONObject extra = new JSONObject();
        // The commit id comes from a string resource, so it reflects what was built into the app
        // rather than anything computed at run time.
        extra.put("buildCommitId", context.getString(R.string.build_commitid));
        return extra;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        // If the package lookup throws, the trace is printed and 0 is returned.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "0";
        // Falls back to "0" both when the lookup throws and when it reports a null or empty name.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void login(Context context) {
        if (null != TuyaHomeSdk.getUserInstance().getUser()) {
            // The whole user object is serialized to JSON with fastjson and passed together with
            // its uid.
            DotDog.login(context, JSON.toJSONString(TuyaHomeSdk.getUserInstance().getUser()), TuyaHomeSdk.getUserInstance().getUser().getUid());
        }
    }

    public static void logout(Context context) {
        DotDog.logout(context);
    }

}
