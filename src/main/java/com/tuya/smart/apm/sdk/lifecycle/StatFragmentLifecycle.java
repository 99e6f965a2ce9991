/*
 * Tracks fragment visibility for analytics and accepts both platform and AndroidX fragments as
 * Object. Resuming or becoming visible records the server timestamp and the class simple name in a
 * static map keyed by hash code. Pausing or hiding removes that entry and reports a PageView event
 * with the elapsed time. Hidden-change calls and visible-hint calls both go through
 * setFragmentUserVisibleHint.
 */
package com.tuya.smart.apm.sdk.lifecycle;

import android.util.Pair;
import android.view.View;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class StatFragmentLifecycle {
    public static final String TAG = "StatFragmentLifecycle";
    public static HashMap<Integer, Pair<Long, String>> sAliveFragMap = new HashMap<>();

    public static void addAliveFragment(Object fragment) {
        View view = null;
        if (fragment instanceof android.app.Fragment) {
            view = ((android.app.Fragment) fragment).getView();
        } else if (fragment instanceof androidx.fragment.app.Fragment) {
            view = ((androidx.fragment.app.Fragment) fragment).getView();
        }
        // Fragments without a created view, and objects of any other type, are not tracked, so
        // removing them later reports nothing.
        if (view != null) {
            sAliveFragMap.put(fragment.hashCode(),
                    new Pair<>(AnalysisManager.getServerTimestamp(), fragment.getClass().getSimpleName()));
        }
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentHiddenChanged");
        // The flag is inverted, so hidden=true ends the page view.
        setFragmentUserVisibleHint(fragment, !hidden);
    }

    public static void onFragmentPause(Object fragment) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentPause");
        removeAliveFragment(fragment);
    }

    public static void onFragmentResume(Object fragment) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentResume");
        addAliveFragment(fragment);
    }

    public static void removeAliveFragment(Object fragment) {
        if (fragment != null) {
            Pair<Long, String> startedPair = sAliveFragMap.remove(fragment.hashCode());
            if (startedPair != null) {
                // Unlike the activity version, the difference is not divided by 1000, so duration
                // is in whatever unit getServerTimestamp uses.
                Long second = AnalysisManager.getServerTimestamp() - startedPair.first;
                String pageName = startedPair.second;
                Map<String, Object> customParams = new HashMap<>();
                customParams.put("duration", String.valueOf(second));
                AnalysisManager.reportEvent(pageName, "PageView", customParams);
            }
        }
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        LogUtils.d(TAG, fragment.getClass().getName() + "setFragmentUserVisibleHint");
        if (isVisibleToUser) {
            addAliveFragment(fragment);
        } else {
            removeAliveFragment(fragment);
        }
    }

}
