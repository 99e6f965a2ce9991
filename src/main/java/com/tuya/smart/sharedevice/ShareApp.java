/*
 * Routes sharing targets to activities: two named targets get their own pages and every other
 * target falls through to DevShareEditActivity. The bundle, if any, is copied into the intent.
 */
package com.tuya.smart.sharedevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.sharedevice.ui.DevShareEditActivity;
import com.tuya.smart.sharedevice.ui.SharedListActivity;
import com.tuya.smart.sharedevice.ui.ShareSentDevsActivity;

/**
 * The sharing pages: dev_share_edit / group_share_edit (who a device or group is shared with),
 * activity_share_edit (one share's devices), friend (the shares sent and received).
 */
public class ShareApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> page;
        if (ShareDeviceRouter.ACTIVITY_SHARE_EDIT.equals(target)) {
            page = ShareSentDevsActivity.class;
        } else if (ShareDeviceRouter.ACTIVITY_FRIEND.equals(target)) {
            page = SharedListActivity.class;
        } else {
            page = DevShareEditActivity.class;
        }
        Intent intent = new Intent(context, page);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A result is requested only from an Activity and with a requestCode of 0 or more; a
        // negative code starts the page without one.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // Android requires NEW_TASK when an activity is started from a non-Activity context such
        // as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
