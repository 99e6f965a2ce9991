package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/** The headers a logged-in page is requested with: the web token and the app's identity. */
public class RequestHeaderUtil {

    public static Map<String, String> generateHeader() {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, String> entry : AppInfoUtil.getExtraInfo().entrySet()) {
            if (entry.getValue() != null) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        String token = TokenUtil.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        return headers;
    }
}
