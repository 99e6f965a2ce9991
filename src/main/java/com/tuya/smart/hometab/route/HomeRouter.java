/*
 * Turns a launch intent into a deferred navigation and then runs it. parser looks at which
 * activity alias the intent targets and builds a HomeRouter holding a URL plus extras, or returns
 * null when nothing should be routed. route then either sends a call message for a homePage URL or
 * hands the URL to UrlRouter. For the home alias, parser first asks isTargetHome whether the URL
 * points back at the home module; if it does, the URL's query values and a tab name are copied
 * onto the intent itself and no router is built.
 */
package com.tuya.smart.hometab.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.hometab.HomeApp;
import com.tuya.smart.hometab.bean.CentralPushBean;
import com.tuya.smart.hometab.business.HomeBusiness;

import java.util.Set;

public class HomeRouter {

    public static final String HOME_ALIAS = "com.tuya.smart.hometab.activity.FamilyHomeActivity.alias";

    public static final String PINNED_SHORTCUT_ALIAS = "com.tuya.smart.hometab.activity.shortcut";

    public static final String SPEECH_ALIAS = "com.tuya.smart.hometab.activity.speech";

    public static final String TAG = "HomeRoutePresenter";

    /**
     * route parses url itself and passes extras to UrlRouter.execute unchanged.
     */
    public String url;
    public Bundle extras;

    public HomeRouter(String url, Bundle extras) {
        this.url = url;
        this.extras = extras;
    }

    /**
     * Returns true only when UrlRouter supports the URL's scheme, a SchemeService is registered,
     * and that service names HomeApp as the module for the URL's host. In that case the intent is
     * also changed. For example, if host smartScene maps to HomeApp, a URL ending in
     * smartScene?id=7 puts extra id="7" and extra tab="ty_scene" on the intent.
     */
    public static boolean isTargetHome(Intent intent, String url) {
        Uri uri = Uri.parse(url);
        if (UrlRouter.isSchemeSupport(uri.getScheme())) {
            SchemeService schemeService = (SchemeService) MicroContext.getServiceManager()
                    .findServiceByInterface(SchemeService.class.getName());
            if (schemeService != null) {
                String target = uri.getHost();
                if (TextUtils.equals(schemeService.getModuleClassByTarget(target), HomeApp.class.getName())) {
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                        for (String queryParameterName : queryParameterNames) {
                            intent.putExtra(queryParameterName, uri.getQueryParameter(queryParameterName));
                        }
                    }
                    // An empty result from getTabByTarget means the host has no tab, so no tab
                    // extra is added.
                    String tab = RouterUtils.getTabByTarget(target);
                    if (!TextUtils.isEmpty(tab)) {
                        intent.putExtra("tab", tab);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides by the class name of the intent's component; an intent with no component, or with
     * any other class name, yields null. The speech alias always gets a fixed URL and no extras.
     * The pinned shortcut alias passes along its url extra and all of its extras.
     */
    public static HomeRouter parser(Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            if (SPEECH_ALIAS.equals(intent.getComponent().getClassName())) {
                return new HomeRouter("syteNo://speech_shortcut", null);
            } else if (PINNED_SHORTCUT_ALIAS.equals(intent.getComponent().getClassName())) {
                return new HomeRouter(intent.getStringExtra("url"), intent.getExtras());
            } else if (HOME_ALIAS.equals(intent.getComponent().getClassName())) {
                String url = null;
                // Reading extras can throw while they are unpacked, so any throwable is logged and
                // treated as a missing url, which ends in null.
                try {
                    url = intent.getStringExtra("url");
                } catch (Throwable e) {
                    LogUtil.e(TAG, "get url error", e);
                }
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                // A URL aimed at the home module itself is not routed, because isTargetHome has
                // already put its values on the intent.
                if (HomeRouter.isTargetHome(intent, url)) {
                    return null;
                }
                Bundle params = null;
                try {
                    params = intent.getBundleExtra("params");
                } catch (Throwable e) {
                    LogUtil.e(TAG, "get params error", e);
                }
                return new HomeRouter(url, params);
            }
        }
        return null;
    }

    /**
     * Needs at least two query parameters and reads them by position: the first parameter's value
     * becomes the device id and the second's the talk id. For example, ?a=dev1&b=42 sends to dev1
     * a message with talkId 42. The body is the CentralPushBean serialized to JSON, with success
     * true and type telephoneCall.
     */
    private void pushMessageToCentral(Uri uri) {
        String roomDeviceId;
        String talkId;
        Set<String> paramsNames = uri.getQueryParameterNames();
        if (paramsNames == null || paramsNames.size() < 2) {
            return;
        }
        String[] arrays = paramsNames.toArray(new String[0]);
        roomDeviceId = arrays[0];
        talkId = arrays[1];

        String deviceId = uri.getQueryParameter(roomDeviceId);
        String sessionId = uri.getQueryParameter(talkId);

        CentralPushBean centralPushBean = new CentralPushBean();
        CentralPushBean.Data data = new CentralPushBean.Data();
        data.talkId = sessionId;
        centralPushBean.success = true;
        centralPushBean.type = "telephoneCall";
        centralPushBean.data = data;
        HomeBusiness homeBusiness = new HomeBusiness();
        homeBusiness.pushMsgToCentral(deviceId, JSON.toJSONString(centralPushBean), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean status, String s1) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean status, String s1) {

            }
        });
    }

    public void route(Context context) {
        Uri uri = Uri.parse(url);
        // a "homePage" host carries a message for the central unit instead of a page to open
        if ("homePage".equals(uri.getHost())) {
            pushMessageToCentral(uri);
        } else {
            UrlRouter.execute(context, url, extras);
        }
    }
}
