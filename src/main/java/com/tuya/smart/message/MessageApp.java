/*
 * Maps each of three message route targets to its activity and starts that activity with the
 * route's bundle copied in as extras. An unknown target returns without starting anything.
 */
package com.tuya.smart.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.message.base.activity.MessageContainerActivity;

/** Routes of the message center (messageCenter), a source's messages (message_details) and of the push settings (push_setting). */
public class MessageApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> page;
        if ("messageCenter".equals(target)) {
            page = MessageContainerActivity.class;
        } else if ("message_details".equals(target)) {
            page = com.tuya.smart.message.base.activity.MessageDetailActivity.class;
        } else if ("push_setting".equals(target)) {
            page = com.tuya.smart.message.base.activity.nodisturb.PushSettingActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(context, page);
        // A null bundle is skipped, so the page starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an activity, such as the application, has no task to join, so
        // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
