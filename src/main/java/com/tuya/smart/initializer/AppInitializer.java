/*
 * Boots the app's framework, SDKs and login handling in a fixed order. getEnv starts the micro
 * framework before it looks up services, then picks the API environment. init sets logging and the
 * URL scheme, runs initStencil and starts the initializer pipeline last. initStencil initializes
 * the base SDK, does setup that runs only in the main process, may rewrite the ttid, and ends in
 * initSdk. initSdk installs the need-login listener, applies debug and proprietary cloud settings,
 * and initializes TuyaSdk.
 */
package com.tuya.smart.initializer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.LoginOutBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.debug.AbstractDebugConfigService;

import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.ActivityLifecycleCallbacks;
import unnamed.CrossActivityLifecycleCallback;

public class AppInitializer {

    public static final String TAG = "SmartApplication";

    /**
     * initFramework runs first because the debug config service is found through MicroContext.
     * When that service is present its env config is used; without it the ONLINE environment is
     * chosen.
     */
    public static ApiConfig getEnv(boolean isDebug, Application instance) {
        initFramework(isDebug, instance);
        ApiConfig apiConfig;
        AbstractDebugConfigService service = (AbstractDebugConfigService) MicroContext.findServiceByInterface(AbstractDebugConfigService.class.getName());
        if (null != service) {
            apiConfig = new ApiConfig(service.getEnvConfig());
        } else {
            String envName = "envName:" + ApiConfig.EnvConfig.ONLINE.name();
            apiConfig = new ApiConfig(ApiConfig.EnvConfig.ONLINE);
        }
        return apiConfig;
    }

    /**
     * Looks up a string resource by name in the app's own package at run time. getIdentifier
     * returns 0 for an unknown name, so a missing resource gives an empty string instead of an
     * exception.
     */
    public static String getString(Context context, String name) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(packageName + ":string/" + name,
                null, null);

        if (resId > 0) {
            return context.getResources().getString(resId);
        } else {
            return "";
        }
    }

    public static void init(Application instance, String appKey, String secretKey,
                            ApiConfig apiConfig, String scheme, String ttid, boolean isDebug) {
        L.setLogSwitcher(isDebug);

        UrlRouter.setScheme(scheme);

        initStencil(instance, appKey, secretKey, apiConfig, ttid, isDebug);

        // The pipeline starts last, after the scheme and every SDK set up above.
        SmartInitializer.startPipeLine();
    }

    public static void initFramework(boolean isDebug, Application compatible) {
        SmartInitializer.setDebug(isDebug);
        // SmartLogger drops every message, so framework logging routed through it produces no
        // output.
        SmartInitializer.init(compatible, new SmartLogger(), ThreadEnv.computationExecutor());
    }

    /**
     * initStencil calls this only in the main process. It dispatches the panelAction route with
     * action initFresco through UrlRouter, and it switches the language to the value stored under
     * TY_LANG, with 0 as the default.
     */
    public static void initMain(String ttid, boolean isDebug) {
        MicroContext.getLauncherApplicationAgent().registerCrossActivityLifecycleCallback(new CrossActivityLifecycleCallback());
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "panelAction")
                .putString("action", "initFresco"));
        CommonUtil.switchLanguage(MicroContext.getApplication(), StorageHelper.getIntValue("TY_LANG", 0));
        AppContextHolder.init(MicroContext.getApplication(), ttid, isDebug);
    }


    public static void initStencil(Application instance, String appKey, String secretKey,
                                    ApiConfig apiConfig, String ttid, boolean isDebug) {
        TuyaSmartSdk.init(instance);
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            initMain(ttid, isDebug);
        }
        // In SDK mode the given ttid is replaced; for example, app tag demo and app key k1 give
        // sdk_demo@k1. AppEnvironment and initSdk both receive the new value.
        if (TuyaSmartNetWork.mSdk) {
            ttid = "sdk_" + AppContextHolder.getAppTag() + "@" + appKey;
        }

        AppEnvironment.init(instance, appKey, secretKey, ttid, apiConfig);

        initSdk(appKey, secretKey, ttid, RNAPIUtil.getAPPRNVersion());
    }

    public static void initSdk(String appKey, String secretKey, String ttid, String rnVersion) {
        // 跳转登录
        setNeedLoginIntercepter();
        // When the debug config service exists, it can point the network layer at a custom host,
        // which is used only if non-empty. It always sets the packet capture flag from its own
        // setting.
        AbstractDebugConfigService debugConfigService = (AbstractDebugConfigService)
                MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());

        if (null != debugConfigService) {
            debugConfigService.init(MicroContext.getApplication());
            String customHost = debugConfigService.getCustomHost();
            boolean packetCaptureEnable = debugConfigService.isPacketCaptureEnabled();
            if (!TextUtils.isEmpty(customHost)) {
                TuyaSmartNetWork.envTag = customHost;
            }
            TuyaSmartNetWork.mPacketCaptureEnabled = packetCaptureEnable;
        }

        // Returns null when the userRegion.json asset is absent or incomplete, and then no
        // proprietary cloud domain is applied. Only the constructor's calls matter here, since the
        // new provider is not kept.
        Domain domain = ProprietaryCloudApiUrlProvider.getApiUrlFromAssets(MicroContext.getApplication());
        if (null != domain) {
            new ProprietaryCloudApiUrlProvider(MicroContext.getApplication(), domain);
        }

        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            TuyaSmartNetWork.setHomeSdkConfig(new HomeSdkConfig());
        }
        // The ZhongHaiApiUrlProvider passed here chooses the API URL from the app id and the
        // logged-in user.
        TuyaSdk.init(MicroContext.getApplication(), appKey, secretKey, ttid, rnVersion, new ZhongHaiApiUrlProvider(MicroContext.getApplication()));
    }

    /**
     * 需要登录，用户token已经失效，跳转登录界面
     */
    public static void setNeedLoginIntercepter() {
        TuyaHomeSdk.setOnNeedLoginWithTypeListener(new INeedLoginWithTypeListener() {
            @Override
            public void onNeedLogin(LoginOutBean loginOutBean) {
                // 没有前台页面时不跳转登录界面,关闭进程
                if (null == ActivityStackUtil.getForeActivity()) {
                    AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                    if (null != loginEventService) {
                        loginEventService.onLogout(MicroContext.getApplication());
                    }
                    ActivityStackUtil.exitApplication();
                    return;
                }

                // The toast explains why login is needed. It shows the session-expired text by
                // default, or one of three other texts when the bean's from value is
                // accountChange, denyLoginWithMultipleDevice or applyLogout; any other value keeps
                // the default.
                reLogin(MicroContext.getApplication(), false);
                String toast = MicroContext.getApplication().getString(R.string.login_session_expired);
                if (null != loginOutBean && !TextUtils.isEmpty(loginOutBean.getFrom())) {
                    switch (loginOutBean.getFrom()) {
                        case "accountChange":
                            toast = MicroContext.getApplication().getString(R.string.initializer_multi_devices_relogin_tip);
                            break;
                        case "denyLoginWithMultipleDevice":
                            toast = MicroContext.getApplication().getString(R.string.initializer_multi_devices_apply_login_tip);
                            break;
                        case "applyLogout":
                            toast = MicroContext.getApplication().getString(R.string.initializer_apply_logout_tip);
                            break;
                    }
                }
                ToastUtil.showToast(MicroContext.getApplication(), toast);
            }
        });
    }

    /**
     * Records a session_invalid event with location wgine through L.logServer, then hands over to
     * the login event service. If no such service is registered, only a local log line is written.
     * loginError is passed through unchanged.
     */
    public static void reLogin(Context activity, boolean loginError) {

        JSONObject json = new JSONObject();
        json.put("location", "wgine");
        L.logServer("session_invalid", json.toJSONString());
        String args = json.toJSONString();

        AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (null != loginEventService) {
            loginEventService.reLogin(activity, loginError);
        } else {
            L.logInLocal(TAG, "No login event service found");
        }
    }
}
