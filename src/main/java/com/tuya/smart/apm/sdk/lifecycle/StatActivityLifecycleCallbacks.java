/*
 * Turns activity lifecycle callbacks into analytics events. Each started activity is stamped with
 * wall-clock time in a static map keyed by hash code. On stop its entry is removed and a PageView
 * event reports how many seconds it was visible. When the map goes from empty to one entry, the
 * first such transition reports the startup time since ApmClient.startTimeMills, and later ones
 * report a fixed event. A separate creation counter resets the start id once every created
 * activity has been destroyed.
 */
package com.tuya.smart.apm.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.apm.sdk.ApmClient;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.utils.StartSessionTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "StatActivityLifecycleCa";
    /**
     * Shared across instances, and the keys are hashCode values, so an entry lives from
     * onActivityStarted to onActivityStopped of the same object.
     */
    public static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();
    /**
     * Counts how many times the set of started activities went from empty to non-empty; 0 means
     * the startup event has not been sent yet.
     */
    public static int count = 0;
    public final AtomicInteger creationCount = new AtomicInteger();

    public static void addAliveActivity(Object activity) {
        if (activity != null) {
            sAliveActivityMap.put(activity.hashCode(),
                    new Pair<>(System.currentTimeMillis(), activity.getClass().getSimpleName()));
        }
    }

    public static void removeAliveActivity(Object activity) {
        if (activity != null) {
            Pair<Long, String> startedPair = sAliveActivityMap.remove(activity.hashCode());
            if (startedPair != null) {
                // Integer division truncates, so 2500 ms visible gives a duration of "2".
                Long second = (System.currentTimeMillis() - startedPair.first) / 1000;
                Map<String, Object> customParams = new HashMap<>();
                customParams.put("duration", String.valueOf(second));
                AnalysisManager.reportEvent(startedPair.second, "PageView", customParams);
            }
        }
    }

    private void reportSplashStart() {
        long startupTime = (System.currentTimeMillis() - ApmClient.startTimeMills);
        // A zero or negative elapsed time sends no event.
        if (startupTime > 0) {
            Map<String, Object> customParams = new HashMap<>(2);
            customParams.put("startupTime", startupTime);
            AnalysisManager.reportEvent("0b2cca8f89350ce0e83ae38c9a8eda54", "Event", customParams);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.creationCount.getAndIncrement();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Reaching zero means every created activity has been destroyed, and only then is the
        // start id reset.
        int count = this.creationCount.decrementAndGet();
        if (count == 0) {
            StartSessionTool.getInstance().resetAppStartId();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);
        // A size of 1 right after the add means this is now the only started activity, so the app
        // has just come to the foreground. Starting a second activity over a visible one skips
        // this block.
        if (sAliveActivityMap.size() == 1) {
            if (StatActivityLifecycleCallbacks.count == 0) {
                reportSplashStart();
            } else {
                AnalysisManager.reportEvent("6f38b3c41c4702c6aa51db66520ad3c6", "Event", null);
            }
            StatActivityLifecycleCallbacks.count++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        removeAliveActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
