package com.tuya.smart.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.dashboard.utils.UnitUtils;

/**
 * Route DashboardAction: action "temperature_update" (extra unit, sent when the user changed the
 * temperature unit) makes the dashboard show temperatures in that unit.
 */
public class DashboardActionApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (bundle != null && TextUtils.equals("temperature_update", bundle.getString("action"))) {
            UnitUtils.setTempUnitProxy(bundle.getString("unit"));
        }
    }
}
