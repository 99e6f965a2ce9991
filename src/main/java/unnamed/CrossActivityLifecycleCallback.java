package unnamed;

import android.app.Activity;

import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * Tells whether the app as a whole is in front (between its first activity starting and its last
 * one stopping).
 */
public class CrossActivityLifecycleCallback implements LauncherApplicationAgent.CrossActivityLifecycleCallback {

    public static volatile boolean isForeground;

    @Override
    public void onCreated(Activity activity) {
    }

    @Override
    public void onStarted(Activity activity) {
        isForeground = true;
    }

    @Override
    public void onStopped(Activity activity) {
        isForeground = false;
    }

    @Override
    public void onDestroyed(Activity activity) {
    }
}
