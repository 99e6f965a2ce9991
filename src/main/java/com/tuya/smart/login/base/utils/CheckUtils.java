/*
 * Validates and normalises login input such as phone numbers, digit strings and country codes. It
 * also checks whether a given activity is in front. Most checks work only on their arguments;
 * isWhiteCountryCode also asks the country service, found through MicroContext, for a
 * comma-separated list of allowed codes.
 */
package com.tuya.smart.login.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.country.api.service.LoginCountryService;

import java.util.List;
import java.util.regex.Pattern;

public final class CheckUtils {

    /**
     * Matches an optional leading minus followed by at least one digit, so "-12" and "007" pass,
     * while "-" and "1a" fail.
     */
    public static Pattern pattern = Pattern.compile("^-?[0-9]\\d*$");

    /**
     * Matches zero or more digits, so with matches() an empty string also passes.
     */
    public static Pattern numPatten = Pattern.compile("[0-9]*");

    /**
     * An empty mobile always fails. For country "86" the number must be at least 11 characters
     * long, so ("86", "1380013") fails. Any other country only needs a non-empty number, so ("1",
     * "555") passes. The error text is found at runtime by the resource name, and countryCode must
     * be non-null whenever mobile is non-empty.
     */
    public static Result checkPhone(String countryCode,String mobile) {

        if (TextUtils.isEmpty(mobile)) {
            return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().getString(TuyaSmartNetWork.getAppContext().getResources().getIdentifier("phone_number_is_not_correct", "string",TuyaSmartNetWork.getAppContext().getPackageName())));
        } else if(countryCode.equals("86")){
            if(mobile.length()<11)
                return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().getString(TuyaSmartNetWork.getAppContext().getResources().getIdentifier("phone_number_is_not_correct", "string",TuyaSmartNetWork.getAppContext().getPackageName())));
        }
        return new Result();
    }

    /**
     * Keeps only the text after the first hyphen: "86-13800000000" gives "13800000000", and a
     * number without a hyphen is returned unchanged. A null or empty input gives "".
     */
    public static String getPhoneNumberFormMobile(String mobile){
        if (TextUtils.isEmpty(mobile))return "";
        String phoneNumber = mobile;
        int index = phoneNumber.indexOf("-");
        return index<0?phoneNumber:phoneNumber.substring(index+1);

    }

    @SuppressLint("NewApi")
    public static boolean isForeground(Context context, String className) {
        // A null context or an empty class name short-circuits to false before any system service
        // is touched.
        if(context != null && !TextUtils.isEmpty(className)) {
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            // Asks for only the single most recent task and compares its top activity's class name
            // with className exactly.
            List runningTasks = activityManager.getRunningTasks(1);
            if(runningTasks != null && runningTasks.size() > 0) {
                ComponentName topActivity = ((ActivityManager.RunningTaskInfo)runningTasks.get(0)).topActivity;
                if(className.equals(topActivity.getClassName())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean isNum(String str){

        return numPatten.matcher(str).matches();

    }

    public static boolean isPhone(String str){
        return pattern.matcher(str).matches();
    }


    /**
     * Returns true only when code equals one entry of the comma-split config exactly. For example,
     * with config "86,1,44", the code "44" gives true. Entries are not trimmed, so with "86, 1"
     * the code "1" gives false. A null code, a missing service or an empty config also gives
     * false.
     */
    public static boolean isWhiteCountryCode(Context context, String code) {
        LoginCountryService loginCountryManagerService = (LoginCountryService)MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if (loginCountryManagerService != null) {
            String whiteListConfig = loginCountryManagerService.getCountryConfig(context);
            if (!TextUtils.isEmpty(whiteListConfig)) {
                String[] whiteSplit = whiteListConfig.split(",");
                if (whiteSplit.length > 0) {
                    String[] codes = whiteSplit;
                    int count = whiteSplit.length;

                    for(int index = 0; index < count; ++index) {
                        String value = codes[index];
                        if (code != null && code.equals(value)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
