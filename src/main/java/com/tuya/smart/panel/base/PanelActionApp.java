package com.tuya.smart.panel.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.tuya.smart.api.module.ModuleApp;

/**
 * Route "panelAction": actions the panel module runs for the app. "initFresco" (sent by
 * AppInitializer at start) sets up the Fresco image pipeline that the app's image views use.
 */
public class PanelActionApp extends ModuleApp {
    public static final String ROUTE_PANEL_ACTION = "panelAction";
    public static final String ACTION_INIT_FRESCO = "initFresco";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        String action = bundle == null ? null : bundle.getString("action");
        if (TextUtils.equals(ACTION_INIT_FRESCO, action) && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
