/*
 * Decides where the app goes after the splash screen. The Intent constructor parses the incoming
 * launch intent once and keeps at most one source. It tries the FCM, XG, Oppo and Huawei push
 * parsers in turn, stopping at the first that yields a bean. If none does, it accepts a deep link
 * whose scheme matches the router's scheme. route then sends a logged-out user to login. Otherwise
 * it calls the jump for the matching push service, opens the deep link, or falls back to the home
 * page.
 */
package com.tuya.smart.splash.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.push.api.FcmPushService;
import com.tuya.smart.push.api.HuaweiPushService;
import com.tuya.smart.push.api.OppoParsePushService;
import com.tuya.smart.push.api.XGParsePushService;

import unnamed.ActivityLauncher;

public class RouterHelper {

    public static final String TAG = "SplashRouterPresenter";
    public PushBean googlePushBean;
    public PushBean xgPushBean;
    public PushBean oppoPushBean;
    public PushBean hwPushBean;

    public FcmPushService fcmParsePushService;
    public XGParsePushService xgParsePushService;
    public OppoParsePushService oppoParsePushService;
    public HuaweiPushService huaweiPushService;


    public String schemeUrl;

    /**
     * With this constructor every field stays null, so route goes straight to login or to home.
     */
    public RouterHelper() {
    }

    public boolean isFromPush() {
        return googlePushBean != null || xgPushBean != null || oppoPushBean != null || hwPushBean != null;
    }


    public RouterHelper(Intent intent) {
        if (intent == null)
            return;
        // Each push service is looked up at runtime and may be absent, in which case that parser
        // is skipped.
        fcmParsePushService = (FcmPushService) MicroContext.findServiceByInterface(FcmPushService.class.getName());
        if (null != fcmParsePushService) {
            googlePushBean = fcmParsePushService.parseIntent(intent);
        }
        if (googlePushBean != null) {
            return;
        }
        xgParsePushService = (XGParsePushService) MicroContext.findServiceByInterface(XGParsePushService.class.getName());
        if (null != xgParsePushService) {
            xgPushBean = xgParsePushService.parseIntent(intent);
        }
        if (xgPushBean != null) {
            return;
        }

        oppoParsePushService = (OppoParsePushService) MicroContext.findServiceByInterface(OppoParsePushService.class.getName());
        if (null != oppoParsePushService) {
            oppoPushBean = oppoParsePushService.parseIntent(intent);
        }
        if (oppoPushBean != null) {
            return;
        }

        huaweiPushService = (HuaweiPushService) MicroContext.findServiceByInterface(HuaweiPushService.class.getName());
        if (null != huaweiPushService) {
            hwPushBean = huaweiPushService.parseIntent(intent);
        }
        if (hwPushBean != null) {
            return;
        }

        Uri uri = intent.getData();
        // Only intents whose URI scheme equals UrlRouter's scheme, ignoring case, can set
        // schemeUrl.
        if (uri == null || uri.getScheme() == null || !uri.getScheme().equalsIgnoreCase(UrlRouter.getScheme())) {
            return;
        }

        String host = uri.getHost();
        // The accepted hosts come from the comma-separated launch_links resource, with a built-in
        // default when it is empty.
        String launchLinks = MicroContext.getApplication().getResources().getString(R.string.launch_links);
        if (TextUtils.isEmpty(launchLinks)) {
            launchLinks = "scan_dev_config,tuyaweb";
        }
        String[] hosts = launchLinks.split(",");
        for (String launchHost : hosts) {
            // split always yields at least one element, so a host of "scan_dev_config" is accepted
            // even when it is missing from the list. With the default list, host "tuyaweb" also
            // matches.
            if (launchHost.equals(host) || "scan_dev_config".equals(host)) {
                schemeUrl = uri.toString();
                return;
            }
        }
    }


    public void route(Activity activity) {
        // Login is checked through FusionSdk here, while routeWithTarget checks through
        // TuyaHomeSdk.
        if (!FusionSdk.getUserInstance().isLogin()) {
            gotoLogin(activity);
            return;
        }
        if (googlePushBean != null) {
            // The checks follow the constructor's order, and each push field is set only when its
            // service was found. That keeps the service reference non-null at this point.
            fcmParsePushService.jump(googlePushBean);
            return;
        }

        if (xgPushBean != null) {
            xgParsePushService.xgJump(xgPushBean);
            return;
        }

        if (oppoPushBean != null) {
            oppoParsePushService.oppoJump(oppoPushBean);
            return;
        }

        if (hwPushBean != null) {
            huaweiPushService.huaweiJump(hwPushBean);
            return;
        }

        if (schemeUrl != null) {
            routeByUrl(activity, schemeUrl);
            return;
        }

        // Fallback when no push or deep link was captured. It opens the home route with killOther
        // set to "true".
        UrlBuilder urlBuilder = new UrlBuilder(activity, "home").putString("killOther", "true");
        UrlRouter.execute(urlBuilder);
    }


    public void routeWithTarget(Activity activity, String targetUrl) {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            routeByUrl(activity, targetUrl);
        } else {
            gotoLogin(activity);
        }
    }


    /**
     * The activity is finished only when a login service exists. Without one, the call does
     * nothing.
     */
    private void gotoLogin(Activity activity) {
        AbsLoginEventService service = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (service != null) {
            service.goLogin(activity, null);
            activity.finish();
        }
    }


    private void routeByUrl(Activity activity, String targetUrl) {
        Intent intent = new Intent("com.tuya.smart.action.router");
        // Limits the implicit router action to this app's own package, so no other app can receive
        // the URL.
        intent.setPackage(activity.getApplication().getPackageName());
        intent.putExtra("url", targetUrl);
        ActivityLauncher.startActivity(activity, intent, 5, true);
    }

}
