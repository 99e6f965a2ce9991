package com.tuya.smart.xhzj_home_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.xhzj_home_ui.activity.RemindHouseActivity;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassActivity;

/**
 * Routes of the custom home pages (XhzjHomeRouter): the festival reminders and the smart pass.
 * (The cloud care route joins when its page is in the build.)
 */
public class XhzjHomeApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent;
        if (XhzjHomeRouter.ACTIVITY_HOME_REMIND_HOUSEKEEPER.equals(target)) {
            intent = new Intent(context, RemindHouseActivity.class);
        } else if (XhzjHomeRouter.ACTIVITY_HOME_SCENE.equals(target)) {
            intent = new Intent(context, SmartPassActivity.class);
        } else {
            return;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
