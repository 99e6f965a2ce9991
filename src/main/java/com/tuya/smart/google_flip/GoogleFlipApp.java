/*
 * Opens the Google Assistant linking screen for the bind_google and unbind_google routes and
 * ignores every other target. The route name is passed on as an extra so the screen can tell which
 * state to show.
 */
package com.tuya.smart.google_flip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.google_flip.activity.GoogleFlipActivity;

/** Routes bind_google and unbind_google to the Google Assistant linking screen. */
public class GoogleFlipApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Any other target returns without starting anything.
        if (!GoogleRouter.ACTIVITY_BING_GOOGLE.equals(target) && !GoogleRouter.ACTIVITY_GOOGLE_DP_LINK.equals(target)) {
            return;
        }
        Intent intent = new Intent(context, GoogleFlipActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Set after the bundle is copied, so this value wins over any "target" key in the bundle.
        intent.putExtra(GoogleFlipActivity.EXTRA_TARGET, target);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
