/*
 * Mirrors activity lifecycle events into ActivityStackUtil once registered with the Application:
 * an activity joins its list when created and leaves when destroyed, and is the front activity
 * from resume until pause.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.utils.ActivityStackUtil;

/**
 * Keeps ActivityStackUtil's list of open activities and its front activity up to date.
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackUtil.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStackUtil.attachForeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Android pauses the leaving page before it resumes the next one, so the front slot is
        // released before the new page attaches.
        ActivityStackUtil.detachForeActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackUtil.remove(activity);
    }
}
