/*
 * Watches reported crash messages and, when one looks like a WebView resource or package failure,
 * sets the same "dynamic_switch"/"disable_dynamic" preference that DynamicInterceptorCache reads.
 * It acts as a singleton crash callback, and it only ever sets the stored flag to true.
 */
package com.tuya.smart.dynamic.resource.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.ICrashCallback;

public class WebViewCrashInterceptor implements ICrashCallback {
    public static final String WEB_VIEW = "WebView";
    public static final String RES_NOT_FOUND= "Resources$NotFoundException";
    public static final String METHOD_NOT_FOUND = "callDrawGLFunction";
    public static final String PKG_NOT_FOUND = "Package not found";
    public static final String SUMSUNG_TEXT_VIEW = "java.util.Locale.getCountry()";

    public static final String SHARED_PREF_NAME = "dynamic_switch";
    public static final String DYNAMIC_SWITCH = "disable_dynamic";

    public static class InstanceHolder {
        public static final WebViewCrashInterceptor INSTANCE = new WebViewCrashInterceptor();
    }

    /**
     * Static, so one preferences handle is shared by the class and opened on the first matching
     * crash.
     */
    public static SharedPreferences sharedPreferences;

    private WebViewCrashInterceptor() {
    }

    public static WebViewCrashInterceptor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initSharePreference(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public void intercept(Context context, String crashMsg) {
        // Both conditions must hold: the message mentions WebView or chromium, and it contains one
        // of the four markers. Example: a message naming android.webkit.WebView and
        // Resources$NotFoundException matches, while "Package not found" without WebView or
        // chromium does not.
        if (!TextUtils.isEmpty(crashMsg)
                && (crashMsg.contains(WEB_VIEW)
                || crashMsg.contains("chromium"))
                && (crashMsg.contains(PKG_NOT_FOUND)
                    || crashMsg.contains(RES_NOT_FOUND)
                    || crashMsg.contains(METHOD_NOT_FOUND)
                    || crashMsg.contains(SUMSUNG_TEXT_VIEW))
        ) {
            if (sharedPreferences == null) {
                initSharePreference(context);
            }
            boolean dynamic = sharedPreferences.getBoolean(DYNAMIC_SWITCH, false);
            if (!dynamic) {
                // commit writes synchronously, so the flag is stored by the time intercept
                // returns.
                sharedPreferences.edit().putBoolean(DYNAMIC_SWITCH, true).commit();
            }
        }
    }

    @Override
    public void onResult(String identify, String tag, String crashMsg) {
        // identify and tag are ignored; only the message decides.
        intercept(MicroContext.getApplication(), crashMsg);
    }
}
