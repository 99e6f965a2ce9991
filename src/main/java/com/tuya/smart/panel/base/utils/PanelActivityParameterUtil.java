/*
 * Reads the panel screen's launch parameters from the Activity's Intent extras under fixed keys.
 * Each getter returns a default when the activity is null or the extra is absent: null for strings
 * and FusionUiInfo, false for flags, 0 for the language timestamp, and -1 for the group id.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.device.FusionUiInfo;

public class PanelActivityParameterUtil {

    public static String getPanelDeviceID(Activity activity) {
        // A non-null activity is assumed to have an Intent; only the activity itself is
        // null-checked.
        return activity != null ?activity.getIntent().getStringExtra("devId"):null;
    }

    public static boolean isShareData(Activity activity) {
        return activity != null ?activity.getIntent().getBooleanExtra("share", false):false;
    }

    public static boolean isNeedCamera(Activity activity) {
        return activity != null ? activity.getIntent().getBooleanExtra("needCamera", false):false;
    }


    public static String getUIID(Activity activity) {
        return activity != null ?activity.getIntent().getStringExtra("uiid"):null;
    }

    public static String getUIPath(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("uiPath"):null;
    }
    public static String getUIVersion(Activity activity) {
        // The key is spelled "uiVERSION" exactly, so a sender must use the same casing.
        return activity != null ? activity.getIntent().getStringExtra("uiVERSION"):null;
    }

    public static FusionUiInfo getUiInfo(Activity activity) {
        String jsonString= activity != null ? activity.getIntent().getStringExtra("uiInfo"):null;
        // The "uiInfo" extra holds JSON that fastjson parses into FusionUiInfo; null or empty
        // gives null, and parse exceptions from malformed JSON are not caught here.
        return !TextUtils.isEmpty(jsonString)?JSON.parseObject(jsonString, FusionUiInfo.class):null;
    }

    public static long getLangTimestamp(Activity activity) {
        return activity != null ?activity.getIntent().getLongExtra("lang_timestamp", 0):0;
    }
    public static boolean isDebug(Activity activity) {
        return activity != null ?activity.getIntent().getBooleanExtra("debug", false):false;
    }

    public static String getProductId(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("productId"):null;

    }

    public static long getGroupId(Activity activity) {
        // Unlike the other numeric getters, the default here is -1 rather than 0.
        return activity != null ? activity.getIntent().getLongExtra("extra_group_id", -1):-1;
    }

    public static String getBLEUUID(Activity activity) {
        // Returns the string stored under the "ble_address" key.
        return activity != null ? activity.getIntent().getStringExtra("ble_address"):null;
    }

    public static boolean isVDevice(Activity activity) {
        return activity != null ? activity.getIntent().getBooleanExtra("isVDevice", false):false;
    }

    public static boolean isSplit(Activity activity) {
        return activity != null ? activity.getIntent().getBooleanExtra("is_split", false):false;
    }
}
