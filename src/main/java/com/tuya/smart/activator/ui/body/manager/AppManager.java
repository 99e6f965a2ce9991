/*
 * A process-wide singleton list of activities, kept as strong references: pushActivity appends and
 * popActivity removes.
 */
package com.tuya.smart.activator.ui.body.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pairing pages that are open, in the order they opened.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInst() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * List.remove drops only the first matching entry, so an activity pushed twice stays listed
     * once.
     */
    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
