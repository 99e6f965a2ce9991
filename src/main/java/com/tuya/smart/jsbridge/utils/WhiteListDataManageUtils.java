/*
 * Stores the whitelist data as a JSON string in a named preferences file and reads it back into a
 * WhiteListData object. The preferences helper is created on first use.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.sdk.TuyaSdk;

public class WhiteListDataManageUtils {

    public static SharedPreferencesUtil sSpUtil;
    public static String STORAGE_DATA = "iobWhiteListData";
    public static String STORAGE_FILE = "iobWhiteListFille";

    public static WhiteListData getCurrentWhiteListData() {
        // This empty object is returned when nothing is stored, or when reading or parsing throws.
        WhiteListData data = new WhiteListData();
        try {
            maybeInitSpUtil();
            String jsonString = sSpUtil.getStringValue(STORAGE_DATA, "");
            if (!TextUtils.isEmpty(jsonString)) {
                data = JSON.parseObject(jsonString, WhiteListData.class);
            }
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * Creates the helper on the application context the first time; later calls reuse it.
     */
    public static void maybeInitSpUtil() {
        if (sSpUtil == null) {
            sSpUtil = new SharedPreferencesUtil(TuyaSdk.getApplication(), STORAGE_FILE);
        }
    }

    public static void updateWhiteListData(WhiteListData data) {
        try {
            if (sSpUtil == null) {
                maybeInitSpUtil();
            }
            // Exceptions during serialization or writing are swallowed, which leaves the
            // previously stored value in place.
            sSpUtil.putStringValue(STORAGE_DATA, JSON.toJSONString(data));
        } catch (Exception e) {
        }
    }
}
