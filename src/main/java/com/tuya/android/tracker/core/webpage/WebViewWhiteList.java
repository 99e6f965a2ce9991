/*
 * Fixed list of activity and fragment class names treated as web pages without inspecting their
 * views; contains needs an exact, case-sensitive match on the full class name.
 */
package com.tuya.android.tracker.core.webpage;

import java.util.ArrayList;
import java.util.List;

public class WebViewWhiteList {


    public static List<String> webPages = new ArrayList<>();

    static {
        webPages.add("com.tuya.smart.jsbridge.base.webview.WebViewActivity");
        webPages.add("com.tuya.smart.jsbridge.base.webview.WebViewFragment");
        webPages.add("com.tuya.smart.tuyamall.MallFragment");
    }

    public static boolean contains(String className) {
        return webPages.contains(className);
    }
}
