/*
 * Supplies page JavaScript with app and device details and a scheme value. getAppInfo answers at
 * once with a JSON string. It collects the app version, OS, device model, location, language,
 * battery level, ttid, registration source, SIM operator, phone code and client id. appScheme
 * answers through the completion handler.
 */
package com.tuya.smart.jsbridge.api;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.bean.Scheme;

import wendu.dsbridge.CompletionHandler;

public class SchemeApi extends BaseApi {

    public static final String TAG = "SchemeApi";
    public Context mContext;

    public SchemeApi(Context context, SafeHandler handler) {
        super(handler);
        mContext = context;
    }


    @JavascriptInterface
    public void handleOpen(Object msg, CompletionHandler<String> handler) {

    }

    @JavascriptInterface
    public void handleRedirect(Object msg, CompletionHandler<String> handler) {
    }

    /**
     * Returns its result directly instead of through a handler. Keys are left out when their
     * source is missing: with no user there is no "service" or "phoneCode". With no context there
     * is no "ele" or "countryCode".
     */
    @JavascriptInterface
    public String getAppInfo(Object msg) {
        JSONObject jsonObject = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion);
        jsonObject.put("os", "Android");
        jsonObject.put("osSystem", Build.VERSION.RELEASE);
        jsonObject.put("platform", Build.MODEL);
        jsonObject.put("lat", TuyaSmartSdk.getLatitude());
        jsonObject.put("lon", TuyaSmartSdk.getLongitude());
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // BATTERY_PROPERTY_CAPACITY needs API 21; the percentage is stored as a string.
        if (mContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager manager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
            if (manager != null) {
                int energy = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                jsonObject.put("ele", "" + energy);
            }
        }
        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null) {
            jsonObject.put("service", user.getRegFrom());
        }
        if (mContext != null) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {

                // Holds the SIM operator string (mobile country code plus network code) under
                // "countryCode".
                jsonObject.put("countryCode", telephonyManager.getSimOperator());
            }
        }
        if (user != null) {
            jsonObject.put("phoneCode", user.getPhoneCode());
        }
        jsonObject.put("clientId", TuyaSmartNetWork.mAppId);
        return JSON.toJSONString(jsonObject);
    }


    @JavascriptInterface
    public void appScheme(Object msg, CompletionHandler<String> handler) {
        // Completes with a Scheme whose data.scheme is a fixed string, serialized to JSON.
        Scheme params = new Scheme();
        params.data = new Scheme.Data();
        String packageName = "syteNo";
        params.data.scheme = packageName;
        handler.complete(JSON.toJSONString(params));
    }
}
