package com.tuya.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/** Address helpers of the web container. */
public class UrlUtil {

    /** The app's theme colour (as the cloud gave it at start) goes to the page as "primeColor". */
    public static String appendPrimeColor(String url) {
        String color = PreferencesUtil.getString("common_theme_color");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(color)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("primeColor") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("primeColor", color.replace("#", "")).build().toString();
    }
}
