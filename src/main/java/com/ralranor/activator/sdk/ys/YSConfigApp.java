package com.ralranor.activator.sdk.ys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity;
import com.tuya.smart.api.module.ModuleApp;

/**
 * Route "ys_config": the vendor camera's add flow. The scanner sends a camera label here (extra
 * "scan_result"); a flow already open takes it (single top), otherwise one starts with it.
 */
public class YSConfigApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, YSConfigChooseActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
