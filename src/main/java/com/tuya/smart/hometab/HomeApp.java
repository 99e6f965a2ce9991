package com.tuya.smart.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.route.RouterUtils;

/**
 * Route "home" (and the tab targets devList / profiles) opens the tab shell. "killOther" = "true"
 * clears the task first; "tab" (or the tab of the target) picks the tab.
 */
public class HomeApp extends ModuleApp {

    public static final String TARGET_HOME = "home";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        String tab = RouterUtils.getTabByTarget(target);
        if (!TextUtils.isEmpty(tab)) {
            intent.putExtra("tab", tab);
        }
        boolean killOther = bundle != null && "true".equals(String.valueOf(bundle.get("killOther")));
        if (killOther) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
