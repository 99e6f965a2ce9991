package com.tuya.smart.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in start order (kept by unnamed.ActivityLifecycleCallbacks).
 */
public class ActivityStackUtil {

    private static final List<Activity> sActivities = new ArrayList<>();
    private static Activity sForeActivity;

    public static synchronized void add(Activity activity) {
        sActivities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        sActivities.remove(activity);
        if (sForeActivity == activity) {
            sForeActivity = null;
        }
    }

    public static synchronized void attachForeActivity(Activity activity) {
        sForeActivity = activity;
    }

    public static synchronized void detachForeActivity(Activity activity) {
        if (sForeActivity == activity) {
            sForeActivity = null;
        }
    }

    /** The resumed activity, or null when the app has none in front. */
    public static synchronized Activity getForeActivity() {
        return sForeActivity;
    }

    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Closes every screen except the one in front. */
    public static synchronized void finishOtherActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity != sForeActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Closes every screen except those of the given local class name. */
    public static synchronized void finishOtherActivity(String localClassName) {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.getLocalClassName().equals(localClassName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void exitApplication() {
        finishAll();
    }

    public static void finishActivityAndKillProcess() {
        finishAll();
        Process.killProcess(Process.myPid());
    }

}
