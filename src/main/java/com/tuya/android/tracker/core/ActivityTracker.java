package com.tuya.android.tracker.core;

import java.util.Map;

/**
 * The auto-tracker's page state: the business parameters of the page in front (null until a
 * page gives them; this build has no page that does).
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private Map<String, Object> businessMap;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getBusinessMap() {
        return businessMap;
    }
}
