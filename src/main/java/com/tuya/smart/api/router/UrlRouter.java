/*
 * Parses a route string into a UrlBuilder and passes it to the ModuleApp that ModuleAppManager
 * maps to its target. Every execute and makeBuilder overload ends in execute(UrlBuilder). Events
 * go to each EventModule listed for them. The scheme is static state shared with isSchemeSupport.
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.framework.config.EventModule;

import java.util.List;

/**
 * Opens routes through the module apps of the module config and sends app-wide events to the
 * event modules configured for them. An unknown route opens nothing.
 */
public class UrlRouter {

    public static final String TAG = "UrlRouter";

    private static String sScheme = "";

    public static void setScheme(String scheme) {
        // Null is stored as an empty string, so getScheme never returns null.
        sScheme = scheme == null ? "" : scheme;
    }

    public static String getScheme() {
        return sScheme;
    }

    public static boolean isSchemeSupport(String scheme) {
        // Case-insensitive: with "syteNo" set, "SYTENO" matches. An empty or null argument never
        // matches, even while no scheme is set.
        return !TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(sScheme);
    }

    public static UrlBuilder makeBuilder(Context context, String url) {
        return new UrlBuilder(context, url);
    }

    public static UrlBuilder makeBuilder(Context context, String url, Bundle bundle) {
        // putExtras copies the bundle over the parsed query parameters, so a key found in both
        // keeps the bundle's value.
        return new UrlBuilder(context, url).putExtras(bundle);
    }

    public static UrlBuilder makeBuilder(Context context, String url, Bundle bundle, int requestCode) {
        return new UrlBuilder(context, url).putExtras(bundle).setRequestCode(requestCode);
    }

    public static void execute(Context context, String url) {
        execute(makeBuilder(context, url));
    }

    public static void execute(Context context, String url, Bundle bundle) {
        execute(makeBuilder(context, url, bundle));
    }

    public static void execute(Context context, String url, Bundle bundle, int requestCode) {
        execute(makeBuilder(context, url, bundle, requestCode));
    }

    public static void execute(UrlBuilder builder) {
        // An empty target, from a null or empty url, stops here without a log entry.
        if (builder == null || TextUtils.isEmpty(builder.target)) {
            return;
        }
        ModuleApp app = ModuleAppManager.getInstance().getModuleAppByTarget(builder.target);
        if (app == null) {
            LogUtil.w(TAG, "no module app for route: " + builder.target);
            return;
        }
        app.route(builder.context, builder.target, builder.params, builder.requestCode);
    }

    public static void sendEvent(String event) {
        sendEvent(event, new Bundle());
    }

    public static void sendEvent(String event, Bundle bundle) {
        List<EventModule> modules = ModuleAppManager.getInstance().getEventApps(event);
        if (modules == null) {
            return;
        }
        // A non-null bundle is the same object for every module, so changes one module makes are
        // seen by the modules after it. A null bundle gets a fresh empty one per module.
        for (EventModule module : modules) {
            module.onEvent(event, bundle == null ? new Bundle() : bundle);
        }
    }
}
