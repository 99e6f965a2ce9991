package unnamed;

import android.app.Activity;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Page statistics of screens that are not BaseActivity2 (dialog-style activities): each step of the
 * page's life is written to the log.
 */
public class ActivityLifecycleTracker {
    public static final String TAG = "ActivityLifecycleTracker";

    public static void onPageCreate(Activity activity) {
        LogUtil.d(TAG, "create " + activity.getClass().getName());
    }

    public static void onPageStart(Activity activity) {
        LogUtil.d(TAG, "start " + activity.getClass().getName());
    }

    public static void onPageStop(Activity activity) {
        LogUtil.d(TAG, "stop " + activity.getClass().getName());
    }

    public static void onPageDestroy(Activity activity) {
        LogUtil.d(TAG, "destroy " + activity.getClass().getName());
    }
}
