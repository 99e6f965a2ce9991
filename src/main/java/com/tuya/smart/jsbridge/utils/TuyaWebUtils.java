/*
 * Helpers for the web container. One reports whether a WebView package can be found, and sends a
 * stat event with the error text when it can't. The other classifies a URL before it is loaded.
 * URL classification shares the static unsafe-host list: hosts the domain service marks with 1 are
 * added to it, and later checks for those hosts return (true, 1) without asking the service again.
 * Clearing on logout empties the list.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.webkit.WebViewCompat;

import com.tuya.smart.android.network.audit.api.AbsCheckDomainService;
import com.tuya.smart.android.network.audit.api.AbsWebRouteInfoService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供用于处理 Web 本地相关的一些工具类
 */
public class TuyaWebUtils {

    // 被判定为不安全的 host 缓存
    public static final List<String> mUnSafeHost = new ArrayList<>();

    /**
     * Before Lollipop it returns true with no check. From Lollipop on it returns true only when a
     * current WebView package is found. A null package or any Throwable from the lookup ends in
     * false, after a stat event that holds the error message.
     */
    public static boolean canUseWebView(Context context) {
        String errorMessage = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(context);
                if (packageInfo != null) {
                    return true;
                } else {
                    errorMessage = "PackageInfo is null";
                }
            } else {
                return true;
            }

        } catch (Throwable webViewInitError) {
            // getMessage may return null, so the event parameter can be null.
            errorMessage = webViewInitError.getMessage();
        }

        Map<String, String> params = new HashMap<>();
        params.put("web_load_error_msg", errorMessage);
        // Without a stat service the failure isn't reported, but false is still returned.
        StatService service = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event("ty_lpdxft497epmsfhe53g812y18jostnop", params);
        }
        return false;
    }

    // 退出登录时，清空不安全 host 列表
    public static void clearUnSafeHostListWhenLogout() {
        // The list is created with the class, so each call empties it.
        if (mUnSafeHost != null) {
            mUnSafeHost.clear();
        }
    }

    /**
     * Returns a pair of (continue flag, type). An http or https URL gets type 1 from the
     * unsafe-host cache, or the domain service result. A file URL containing "../" once
     * percent-decoded, with a backslash read as "/", gets (false, -1). Everything else gets
     * (true, 0), including empty URLs and http(s) URLs when no domain service is registered.
     */
    public static Pair<Boolean, Integer> isSafeUrlWithType(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
                AbsWebRouteInfoService absWebRouteInfoService = (AbsWebRouteInfoService) MicroContext.findServiceByInterface(AbsWebRouteInfoService.class.getName());
                if (absWebRouteInfoService != null) {
                    // When the route service is registered, it is given each http(s) URL before
                    // the safety check, whatever the result.
                    absWebRouteInfoService.routeUrl(url);
                }
                String host = uri.getHost();
                // A cached host returns at once, without calling the domain service.
                if (mUnSafeHost.contains(host)) {
                    return new Pair<>(true, 1);
                }
                AbsCheckDomainService service = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
                if (service != null) {
                    int result = service.checkDomain(uri.getHost());
                    // Only result 1 is cached; other results are returned as the type without
                    // caching. For example, a service result of 0 gives (true, 0), and the service
                    // is asked again next time.
                    if (result == 1) {
                        mUnSafeHost.add(host);
                    }
                    return new Pair<>(true, result);
                }
            } else {
                // Scheme matching uses equals, so it is case-sensitive. Schemes other than http,
                // https and file fall through to (true, 0).
                if ("file".equals(uri.getScheme())) {
                    // Percent-encoded and backslash traversal is decoded before the check.
                    if (Uri.decode(url).replace('\\', '/').contains("../")) {
                        Map<String, String> params = new HashMap<>();
                        params.put("url", url);
                        StatService service = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
                        if (service != null) {
                            service.event("ty_5lts61xh4zpqappl5guwxxq7t2p1otgd", params);
                        }
                        return new Pair<>(false, -1);
                    }
                }
            }
        }
        // Reached for empty or null URLs, other schemes, file URLs without traversal, and http(s)
        // URLs when no domain service is found.
        return new Pair<>(true, 0);
    }
}
