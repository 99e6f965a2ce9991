/*
 * Static helpers for the web container. Debug and flavor are read from the app context holder. A
 * token age test compares against a limit that can be configured remotely. Logout sends the user
 * back to the login page, and a stat event is sent when a web activity opens.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;

public class WebContainerHelper {

    public static boolean isDebug() {
        return AppContextHolder.debug;
    }

    public static String getFlavor() {
        return AppContextHolder.getFlavor();
    }

    /**
     * Returns true while tokenRequestTime is below the limit in milliseconds. The limit defaults
     * to 15 minutes, or 900000 ms. When the config service is present, the configured
     * tokenExpireTime in seconds (default 900) is multiplied by 1000. For example, a configured
     * 600 gives 600000, so 599999 returns true and 600000 returns false.
     */
    public static boolean isTokenExpireTime(long tokenRequestTime) {
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().
                findServiceByInterface(TangramApiService.class.getName());
        long expireTime = 15 * 60 * 1000L;

        if (service != null) {
            expireTime = service.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime", 15 * 60);
            expireTime *= 1000L;
        }

        return tokenRequestTime >= expireTime ? false : true;
    }

    public static void logout(HybridContext context) {
        // The callbacks are empty, so the steps below run without waiting for the logout result.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String s, String s1) {
            }
        });
        // This runs before the current-activity check, so other activities are finished even when
        // there is no current activity.
        ActivityStackUtil.finishOtherActivity();
        // Without a current activity, there is no login event, no route to the login page and no
        // finish.
        if (context.getCurrentActivity() != null) {
            AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginEventService != null) {
                loginEventService.onLogout(TuyaSdk.getApplication());
            }
            UrlBuilder urlBuilder = new UrlBuilder(context.getCurrentActivity(), "login_registerstyle1");
            UrlRouter.execute(urlBuilder);
            // The current activity is finished after the login route is launched, leaving the
            // login page in its place.
            context.getCurrentActivity().finish();
        }
    }

    public static void statOpenWebAct(Context context, Intent intent) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            Map<String, String> params = new HashMap<>();
            String key = "url";
            // The URL comes from the intent's "Uri" extra and is null when that extra is absent.
            String value = intent.getStringExtra("Uri");
            params.put(key, value);
            // Only an Activity context adds its class name as the source.
            if (context instanceof Activity) {
                params.put("src_act", context.getClass().getName());
            }
            service.event("a9a7b296910d3016ef585e686f4958bc", params);
        }
    }
}
