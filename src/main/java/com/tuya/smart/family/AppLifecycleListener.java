/*
 * Singleton that checks the clipboard for share invitations each time an activity starts, but only
 * after startObserver has registered it with the launcher's cross-activity callbacks. The other
 * lifecycle events are ignored.
 */
package com.tuya.smart.family;

import android.app.Activity;

import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.family.share.ShareInvitationObserver;

public class AppLifecycleListener implements LauncherApplicationAgent.CrossActivityLifecycleCallback {

    private AppLifecycleListener() {
    }

    public static AppLifecycleListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void startObserver() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }

    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {
        // With an activity, the check is posted to its decor view, so it runs later on the UI
        // thread rather than inside onStarted.
        if (null != activity) {
            doPostDelay(activity);
        } else {
            // Without an activity there is no view to post to, so the check runs at once.
            ShareInvitationObserver.getInstance().checkClipboard();
        }
    }

    private void doPostDelay(Activity activity) {
        if (null != activity) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    ShareInvitationObserver.getInstance().checkClipboard();
                }
            });
        }
    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }


    /**
     * The instance is built the first time getInstance touches this holder, and JVM class
     * initialization makes that happen only once.
     */
    public static final class InstanceHolder {
        public static final AppLifecycleListener INSTANCE = new AppLifecycleListener();
    }
}
