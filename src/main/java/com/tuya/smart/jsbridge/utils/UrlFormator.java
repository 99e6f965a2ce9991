/*
 * Appends device and build parameters to a URL's query, before any fragment, unless the URL
 * already carries ttid=.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.common.utils.PhoneUtil;

public class UrlFormator {

    public static String formatUrl(String url) {
        if (url == null) {
            // A null URL gives back a fixed host string instead of throwing.
            return "m.taobao.com";
        } else {
            return addHardInfo(url);
        }
    }

    public static String insertParam(String url, String parameter) {
        String newUrl;
        int queryIndex = url.indexOf("?");
        String words;
        // Joins with & when a query already exists; otherwise starts one with ?.
        if (queryIndex != -1) {
            words = "&" + parameter;
        } else {
            words = "?" + parameter;
        }

        int pos = url.indexOf("#");
        if (pos != -1) {
            // When # comes before ?, the ? is part of the fragment, so the URL is returned without
            // the parameter; for example "a#b?c" stays "a#b?c".
            if (pos < queryIndex) {
                newUrl = url;
            } else {
                // Example: "a?x=1#f" with "p=2" becomes "a?x=1&p=2#f".
                newUrl = url.substring(0, pos) + words + url.substring(pos);
            }
        } else {
            newUrl = url + words;
        }
        return newUrl;

    }

    public static String addHardInfo(String url) {
        // A URL that is already tagged is returned unchanged, so repeated calls don't duplicate
        // the parameters.
        if (url.contains("ttid=")) {
            return url;
        }
        String imei = PhoneUtil.getRandomId1();
        String imsi = PhoneUtil.getRandomId2();
        return insertParam(url, "imei=" + imei + "&imsi=" + imsi + "&ttid=" + AppInfoUtil.getFlavor());
    }
}
