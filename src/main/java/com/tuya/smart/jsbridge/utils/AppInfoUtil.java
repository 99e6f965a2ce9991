/*
 * Collects device, app and user details for web pages. genAppInfo builds a JSON object from static
 * network settings, Build fields, the signed-in user and system services reached through the given
 * context. getExtraInfo returns a smaller flat string map.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {

    /**
     * Keys are added only when their source exists. A null context drops ele and countryCode, and
     * no signed-in user drops service and phoneCode.
     */
    public static JSONObject genAppInfo(HybridContext context) {
        JSONObject appInfo = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();

        appInfo.put("appVersion", TuyaSmartNetWork.mAppVersion);
        appInfo.put("os", "Android");
        appInfo.put("osSystem", Build.VERSION.RELEASE);
        appInfo.put("platform", Build.MODEL);
        appInfo.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        if (context != null) {
            // electricity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                if (batteryManager != null) {
                    // The battery charge level in percent, stored as a string.
                    appInfo.put("ele", "" + batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
                }
            }
        }
        appInfo.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null) {
            appInfo.put("service", user.getRegFrom());
        }
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Stores the SIM operator's MCC and MNC digits, not an ISO country code.
                appInfo.put("countryCode", tm.getSimOperator());
            }
        }
        if (user != null) {
            appInfo.put("phoneCode", user.getPhoneCode());
        }
        appInfo.put("clientId", TuyaSmartNetWork.mAppId);

        return appInfo;
    }

    /**
     * Key names differ from genAppInfo: appVer replaces appVersion. platform holds the fixed text
     * Android here but the device model there.
     */
    public static Map<String, String> getExtraInfo() {
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("clientId", TuyaSmartNetWork.mAppId);
        //ttid
        extraInfo.put("ttid", TuyaSmartNetWork.getTtid());
        //appVer
        extraInfo.put("appVer", TuyaSmartNetWork.mAppVersion);
        //platform
        extraInfo.put("platform", "Android");
        //sysVer
        extraInfo.put("sysVer", Build.VERSION.RELEASE);
        extraInfo.put("sdkVersion", TuyaSmartNetWork.mSdkVersion);

        return extraInfo;
    }

    /**
     * Both this and isDebug only delegate to WebContainerHelper.
     */
    public static String getFlavor(){
        return WebContainerHelper.getFlavor();
    }

    public static boolean isDebug(){
       return WebContainerHelper.isDebug();
    }
}
