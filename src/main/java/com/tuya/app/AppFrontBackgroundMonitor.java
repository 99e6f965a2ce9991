/*
 * Shows a short toast of the app name plus a "running in background" title each time an activity
 * is stopped without finishing, once startMonitor has registered this instance with
 * LauncherApplicationAgent.
 */
package com.tuya.app;

import android.app.Activity;

import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.reverse.R;
import com.tuya.smart.utils.ToastUtil;

public class AppFrontBackgroundMonitor implements LauncherApplicationAgent.CrossActivityLifecycleCallback {
    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {
        
    }

    @Override
    public void onStopped(Activity activity) {
        // Going home leaves the activity stopped but not finishing, so the toast appears; a back
        // press that finishes it shows nothing.
        if (!activity.isFinishing()) {
            String app_background_running = activity.getResources().getString(R.string.service_running_tips_title);
            String app_name = activity.getResources().getString(R.string.app_name);
            ToastUtil.shortToast(activity, app_name + " " + app_background_running);
        }
    }

    @Override
    public void onDestroyed(Activity activity) {

    }
    
    public void startMonitor() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }
}
