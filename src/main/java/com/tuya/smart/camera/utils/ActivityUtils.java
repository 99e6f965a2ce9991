package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open camera screens, so that a removed or unknown camera closes all of them at once.
 */
public class ActivityUtils {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void attachActivity(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static void detachActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void finish(Activity activity) {
        detachActivity(activity);
        activity.finish();
    }

    public static void finishCamera() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        ACTIVITIES.clear();
    }
}
